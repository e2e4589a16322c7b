// Stand-in for the Facebook Audience Network SDK: a banner that shows a plain blue strip once it
// has loaded; it reaches no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(AdView.this, new AdError("No placement id"));
                    return;
                }
                setBackgroundColor(Color.rgb(59, 89, 152));
                setTextColor(Color.WHITE);
                setText("Audience Network banner " + placementId);
                listener.onAdLoaded(AdView.this);
            }
        });
    }
}
