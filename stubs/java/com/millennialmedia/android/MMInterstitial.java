// Stand-in for the Millennial Media SDK: an interstitial that keeps its placement id and request.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {
    private String apid;
    private MMRequest request;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }
}
