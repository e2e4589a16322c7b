/*
 * Lets the user share a short recommendation of the app: tapping recommend_rl sends the text typed
 * into recommend_et through an ACTION_SEND chooser, while empty or whitespace-only input shows a
 * toast instead. onCreate builds its own Configurations, prepares an interstitial for the
 * configured ad network, switches the window to full screen, adds the optional AdMob and Facebook
 * banners and hides menu icons for disabled features. The analytics tracker reports the screen in
 * onStart and stops in onStop.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.daldetor.tiktik.database.Database;
import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.utils.Utils;

public class RecommendActivity extends Activity {

    private EditText et;
    private RelativeLayout button;

    /**
     * Instance field, unlike MainActivity's static cfg, so it belongs to this screen only.
     */
    public Configurations cfg;
    public EasyTracker tracker;

    public Context ctx = this;
    public int mAdSource;

    /*
     * views for Admob ads
     */
    private InterstitialAd interstitial_admob;

    /*
     * views for MillennialMedia
     */
    private MMInterstitial interstitial;
    private MMAdView adView;

    private static final int BANNER_AD_WIDTH = 320; // For AdMob
    private static final int BANNER_AD_HEIGHT = 50; // For AdMob
    private static final int MED_BANNER_WIDTH = 480; // For AdMob
    private static final int MED_BANNER_HEIGHT = 60; // For AdMob
    private static final int IAB_LEADERBOARD_WIDTH = 728; // For AdMob
    private static final int IAB_LEADERBOARD_HEIGHT = 90; // For AdMob

    private Database db;
    /*
     * StartApp Ad
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    /*
     * default Ad Unit Size set to 320x50
     */
    int placementWidth = BANNER_AD_WIDTH;
    int placementHeight = BANNER_AD_HEIGHT;

    /**
     * setupAdNetworks runs before setContentView because it touches no views; setupBanner,
     * showFbBanner and setUpNavMenuUI need the layout and come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cfg = new Configurations(this);
        db = new Database(ctx);
        Log.d("bannerid", cfg.getAdConfigurations().getAdSourceParameters()[1]
                + "");

        // Ad source 1 is AdMob, 2 StartApp and 3 Millennial Media; any other value sets up no
        // interstitial.
        setupAdNetworks(cfg.getAdConfigurations().getAdSource());

        setContentView(R.layout.activity_recommend);

        // hide the notification bar
        if (Build.VERSION.SDK_INT < 16) {
            // Below API 16 the window flag hides the status bar; from 16 on, the decor view's
            // SYSTEM_UI_FLAG_FULLSCREEN does it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Unlike MainActivity, the banner id is not checked for emptiness here, so the AdMob view
        // is created and added whenever ads are enabled.
        if (cfg.getAdConfigurations().isAdEnabled()) {
            setupBanner();
        }
        linearlayout = (LinearLayout) findViewById(R.id.fbBanner);
        if (cfg.getAdConfigurations().isFbAdEnabled()) {
            linearlayout.setVisibility(View.VISIBLE);
            showFbBanner();
        }

        button = (RelativeLayout) findViewById(R.id.recommend_rl);
        et = (EditText) findViewById(R.id.recommend_et);

        tracker = EasyTracker.getInstance(ctx);

        setUpNavMenuUI();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and gets the toast instead
                // of a share.
                if (!et.getText().toString().trim().equals("")) {
                    shareTextUrl();
                } else {
                    Toast.makeText(ctx,
                            getString(R.string.toast_fill_first_before_send),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        /*
         * set Ad unit size to correctly display the banner ad on different
         * resolution sizes
         */
        if (canFit(IAB_LEADERBOARD_WIDTH)) {
            // Example: a 1200 px wide screen at density 2.0 fails 728 dp (1456 px) but fits 480 dp
            // (960 px), so the placement becomes 480x60.
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {
            placementWidth = MED_BANNER_WIDTH;
            placementHeight = MED_BANNER_HEIGHT;
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating to int, and returns true when the
     * screen width in pixels is at least that much; equal widths fit.
     */
    protected boolean canFit(int dp) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return getResources().getDisplayMetrics().widthPixels >= width;
    }

    /**
     * Creates an AdMob SMART_BANNER with the unit id at index 1 of the ad source parameters,
     * starts its load and adds it centred under topBar_rl in main_rl.
     */
    public void setupBanner() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_rl);

        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
        layout.addView(adView, lp);
    }

    /**
     * Prepares only the interstitial for the chosen network; no ad is shown here.
     */
    public void setupAdNetworks(int type) {
        switch (type) {
            case 1:
                // Create the InterstitialAd and set the adUnitId (interstitial ad unit
                // ID).
                interstitial_admob = new InterstitialAd(this);
                // Index 0 is the interstitial unit id; loading starts at once.
                interstitial_admob.setAdUnitId(cfg.getAdConfigurations()
                        .getAdSourceParameters()[0]);

                // Create ad request.
                AdRequest adRequest = new AdRequest.Builder().build();

                // Begin loading your interstitial.
                interstitial_admob.loadAd(adRequest);
                break;
            case 2:
                // StartApp takes index 1, then index 0, then the return-ad flag from the
                // configuration.
                StartAppSDK.init(this, cfg.getAdConfigurations()
                        .getAdSourceParameters()[1], cfg.getAdConfigurations()
                        .getAdSourceParameters()[0], cfg
                        .getAdConfigurations()
                        .isStartAppReturnAdEnabled());
                break;
            case 3:
                // The Millennial SDK is initialised before the interstitial is created; the APID
                // comes from index 0 and a plain MMRequest is attached, but no fetch is started in
                // this method.
                MMSDK.initialize(this);

                //create the intersital ad
                interstitial = new MMInterstitial(this);
                MMRequest Mrequest = new MMRequest();

                interstitial.setApid(cfg.getAdConfigurations()
                        .getAdSourceParameters()[0]);
                interstitial.setMMRequest(Mrequest);
                break;

        }
    }

    /**
     * Sends the typed text as plain text through a chooser, so the user picks the target app on
     * every share even if a default is set.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the target app's activity from this task
        // when the task is reset, such as when the app is relaunched from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_message_title));
        // Text is input + " - " + share_message + package name, so the message always ends with
        // "com.daldetor.tiktik".
        share.putExtra(Intent.EXTRA_TEXT, et.getText().toString() + " - "
                + getString(R.string.share_message) + getPackageName());

        startActivity(Intent.createChooser(share, "Recommend App!"));
    }

    /**
     * Closes this screen and returns to whatever started it.
     */
    public void toBack(View v) {
        finish();
    }

    /**
     * Each navigation handler ignores its View argument and starts the named screen on top of this
     * one.
     */
    public void toFavourites(View v) {
        startActivity(new Intent(this, FavouriteVideosActivity.class));
    }

    public void toUserGenerated(View v) {
        startActivity(new Intent(this, UserGeneratedContentActivity.class));
    }

    public void toFeedback(View v) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    public void toRecommend(View v) {
    }

    /**
     * Sets the tracking id and screen name before sending the app-view hit, then starts activity
     * tracking; onStop ends it.
     */
    @Override
    public void onStart() {
        super.onStart();
        tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
        tracker.set("&cd", "RECOMMEND SCREEN");
        tracker.send(MapBuilder.createAppView().build());
        tracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        tracker.activityStop(this);
    }

    /**
     * Hides each menu icon whose feature is turned off in the configuration; it runs after
     * setContentView so menu_rl can be found.
     */
    public void setUpNavMenuUI() {
        if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
            View base = findViewById(R.id.menu_rl);
            ImageView favourites_btn_iv = (ImageView) base
                    .findViewById(R.id.favourites_btn_iv);
            favourites_btn_iv.setVisibility(View.GONE);
        }

        if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
            View base = findViewById(R.id.menu_rl);
            ImageView share_btn_iv = (ImageView) base
                    .findViewById(R.id.share_btn_iv);
            share_btn_iv.setVisibility(View.GONE);
        }

        if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
            View base = findViewById(R.id.menu_rl);
            ImageView add_btn_iv = (ImageView) base
                    .findViewById(R.id.add_btn_iv);
            add_btn_iv.setVisibility(View.GONE);
        }

        if (!cfg.getFeatureConfigurations().isContactEnabled()) {
            View base = findViewById(R.id.menu_rl);
            ImageView feedback_btn_iv = (ImageView) base
                    .findViewById(R.id.feedback_btn_iv);
            feedback_btn_iv.setVisibility(View.GONE);
        }

    }

    public void toHome(View v) {
        availAlert();
    }

    /**
     * Yes opens the developer_link string through Utils.openLink and closes the dialog; No only
     * closes it.
     */
    private void availAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more_alert);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openLink(RecommendActivity.this, getString(R.string.developer_link));
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Facebook banner container, assigned in onCreate before showFbBanner adds to it.
     */
    private LinearLayout linearlayout;

    /**
     * Adds a 50 dp high Facebook banner with the placement id at index 1 of the Facebook
     * parameters to the container and requests an ad; the listener only logs errors.
     */
    private void showFbBanner() {
        String[] fbBanner = cfg.getAdConfigurations().getFbParamaters();

        Log.e("abc",
                "========fbBanner[1]=============================="
                        + fbBanner[1]);

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,
                fbBanner[1], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        linearlayout.addView(adView);
        // listener that logs load errors
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("abc", "=====Banner==error====" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        adView.loadAd();
    }
}
