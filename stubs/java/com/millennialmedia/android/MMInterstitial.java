// Stand-in for the Millennial Media SDK: an interstitial that takes its placement id and request
// and shows nothing.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
    }

    public void setMMRequest(MMRequest request) {
    }
}
