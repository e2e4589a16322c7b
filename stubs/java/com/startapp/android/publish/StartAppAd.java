// Stand-in for the StartApp SDK: the ad object that the screens hold.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }
}
