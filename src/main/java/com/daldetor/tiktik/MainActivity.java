/*
 * Runs the home screen: a tabbed video browser with a feature-dependent menu, AdMob and Facebook
 * banners, an AdMob interstitial, OneSignal push setup and a launch-counted rating prompt.
 * onCreate builds the static Configurations first, since the ad, menu and tab steps read it, and
 * sets the layout before any view lookup. Tab clicks set the ViewPager page and onPageSelected
 * moves the indicator line, while TabsPagerAdapter supplies one or two fragments depending on
 * isCustomVideosEnabled. The static cfg and mainAct hold the most recently created instance's
 * state, and analytics runs between onStart and onStop.
 */
package com.daldetor.tiktik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.onesignal.OneSignal;
import com.startapp.android.publish.StartAppAd;
import com.daldetor.tiktik.database.Database;
import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /*
     * views on top bar
     */
    private View tab1_line, tab2_line, line_;
    /*
     * tab switch controller
     */
    private ViewPager viewPager;
    private TabsPagerAdapter mAdapter;
    private RelativeLayout tab1_rl, tab2_rl;
    public Context ctx = this;
    public int mAdSource;

    /**
     * Static, so it is shared by every MainActivity instance and replaced on each onCreate;
     * TabsPagerAdapter reads it whenever the pager asks for the page count.
     */
    public static Configurations cfg;
    ImageView ivRefresh;

    /*
     * views for google admob
     */
    private InterstitialAd interstitial_admob;
    /*
     * views for millennial
     */
    private MMInterstitial interstitial;
    private MMAdView adView;

    public EasyTracker tracker;

    private static final int BANNER_AD_WIDTH = 320; // For AdMob
    private static final int BANNER_AD_HEIGHT = 50; // For AdMob
    private static final int MED_BANNER_WIDTH = 480; // For AdMob
    private static final int MED_BANNER_HEIGHT = 60; // For AdMob
    private static final int IAB_LEADERBOARD_WIDTH = 728; // For AdMob
    private static final int IAB_LEADERBOARD_HEIGHT = 90; // For AdMob

    private Database db;

    /**
     * Assigned in onCreate and returned by getInstance, so it holds the most recently created
     * instance and is null until the first onCreate.
     */
    public static MainActivity mainAct;
    private StartAppAd startAppAd = new StartAppAd(this);

    /*
     * default Ad Unit Size set to 320x50
     */
    int placementWidth = BANNER_AD_WIDTH;
    int placementHeight = BANNER_AD_HEIGHT;

    /**
     * Order matters: setContentView must run before setUpNavMenuUI, setupBanner and the
     * findViewById calls, which would otherwise get null views and fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable Notifications
        OneSignal.startInit(this)
                .inFocusDisplaying(
                        OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();

        // Created first because the logged banner id and every ad, menu and tab decision in
        // onCreate read it.
        cfg = new Configurations(this);
        db = new Database(ctx);

        // Index 1 of the ad source parameters is the banner unit id that setupBanner uses; index 0
        // is the interstitial unit id that setupAdNetworks uses.
        Log.d("bannerid", cfg.getAdConfigurations().getAdSourceParameters()[1]
                + "");

        setContentView(R.layout.activity_main);
        mainAct = this;
        /*
         * set up the admob interstitial
         */
        setupAdNetworks();
        setUpNavMenuUI();
        if (cfg.getAdConfigurations().isAdEnabled()) {
            setupBanner();
        }
        // Looked up even when Facebook ads are off, but it is made visible and filled only when
        // isFbAdEnabled is true.
        linearlayout = (LinearLayout) findViewById(R.id.fbBanner);
        if (cfg.getAdConfigurations().isFbAdEnabled()) {
            linearlayout.setVisibility(View.VISIBLE);
            showFbBanner();
        }

        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);

        /*
         * initalize google analytics tracker
         */
        tracker = EasyTracker.getInstance(ctx);

        /*
         * initialize views on top bar and the tab pager
         */
        tab1_line = findViewById(R.id.tab1_indicator);
        tab2_line = findViewById(R.id.tab2_indicator);
        line_ = findViewById(R.id.line_);
        tab1_rl = (RelativeLayout) findViewById(R.id.tab1);
        tab1_rl.setClickable(true);
        tab1_rl.setOnClickListener(this);
        tab2_rl = (RelativeLayout) findViewById(R.id.tab2);
        tab2_rl.setClickable(true);
        tab2_rl.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter's page count follows isCustomVideosEnabled, matching the tab header that is
        // hidden further down.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);

        /*
         * refresh button reloads the activity
         */
        ivRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // recreate destroys and rebuilds the activity, so onCreate runs again and
                // configuration, ads and fragments are reloaded.
                recreate();
            }
        });

        // Any extras on the launching intent select the second tab. When custom videos are
        // disabled the adapter has one page and ViewPager clamps the index to 0.
        if (getIntent().getExtras() != null)
            viewPager.setCurrentItem(1);
        if (cfg.getFeatureConfigurations().isAppraterEnabled()) {
            rateapp();
        }

        /*
         * if user generated videos are disabled, hide the tab with the user
         * generated videos
         */
        if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
            // Hiding the second tab and its divider and giving the first tab full width leaves a
            // single header that matches the one-page adapter.
            tab2_rl.setVisibility(View.GONE);
            line_.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tab1_rl.setLayoutParams(layoutParams);
        }

        /*
         * set Ad unit size to correctly display the banner ad on different
         * resolution sizes
         */
        if (canFit(IAB_LEADERBOARD_WIDTH)) {
            // Example: a 1080 px wide screen at density 3.0 needs 2184 px for 728 dp and 1440 px
            // for 480 dp, so it keeps 320x50; a 1600 px screen at density 2.0 needs 1456 px for
            // 728 dp and takes the 728x90 leaderboard.
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {
            placementWidth = MED_BANNER_WIDTH;
            placementHeight = MED_BANNER_HEIGHT;
        }

    }

    /**
     * Converts dp to pixels with the display density, truncating to int, and compares with the
     * screen width in pixels. Example: 480 dp at density 1.5 is 720 px, so a 768 px screen fits
     * and a 720 px one fits too because the test is >=.
     */
    protected boolean canFit(int dp) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return getResources().getDisplayMetrics().widthPixels >= width;
    }

    /**
     * Builds an AdMob SMART_BANNER in code and adds it centred under the top bar in main_rl. With
     * an empty banner id the view is hidden and is never loaded or added to the layout.
     */
    public void setupBanner() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_rl);
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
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

        } else
            adView.setVisibility(View.GONE);

    }

    /**
     * Returns the instance stored by the latest onCreate, or null before any MainActivity has been
     * created.
     */
    public static MainActivity getInstance() {
        return mainAct;
    }

    /*
     * function responsible for setting up the Ad network through which we will
     * display our Interstitial Ads
     */
    public void setupAdNetworks() {

        // The device's ANDROID_ID is hashed with md5 and upper-cased, giving 32 upper-case hex
        // characters when MD5 is available.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String android_idmd5 = md5(android_id).toUpperCase();

        // Create the InterstitialAd and set the adUnitId (interstitial ad unit
        // ID).
        interstitial_admob = new InterstitialAd(this);
        // Index 0 of the ad source parameters is the interstitial unit id; the load starts at once
        // so the ad can be ready before showInterstitial.
        interstitial_admob.setAdUnitId(cfg.getAdConfigurations()
                .getAdSourceParameters()[0]);

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial_admob.loadAd(adRequest);
    }

    /*
     * get instance of the admob ads
     */
    public InterstitialAd getAdIntance() {
        return interstitial_admob;
    }

    /**
     * Shows the ad only if loading has finished; otherwise the call does nothing. A shown AdMob
     * interstitial cannot be shown again, so reloadInterstitial requests a fresh ad on the same
     * object.
     */
    public void showInterstitial() {
        if (interstitial_admob.isLoaded()) {
            interstitial_admob.show();
        }
    }

    public void reloadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial_admob.loadAd(adRequest);
    }

    // MD5 String Format
    public String md5(String s) {
        // Hashes the bytes of s in the platform default charset and writes each of the 16 digest
        // bytes as two lower-case hex digits, giving 32 characters; returns an empty string if MD5
        // is unavailable.
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops a negative byte from sign-extending: byte -1 becomes 255
                // and prints "ff" instead of "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, so byte 10 prints as "0a" and every byte takes exactly
                // two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            tab1_line.setVisibility(View.VISIBLE);
            tab2_line.setVisibility(View.GONE);
        } else {
            tab1_line.setVisibility(View.GONE);
            tab2_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping a tab header moves the pager, which then calls onPageSelected to update the
     * indicator lines.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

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
        startActivity(new Intent(this, RecommendActivity.class));
    }

    public void toBack(View v) {
    }

    /**
     * Counts launches in the default SharedPreferences under "voter" and shows the rating dialog
     * once the count reaches the configured apprater count and "voted" is false. Example with a
     * count of 3: calls one to three save voter as 1, 2 and 3 with no dialog; the fourth call
     * finds 3 and shows it. Declining saves 4, so the next call shows it again, and declining at 4
     * or more sets "voted", after which only the counter keeps rising.
     */
    public void rateapp() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        boolean voted = prefs.getBoolean("voted", false);
        int voter = prefs.getInt("voter", 0);
        if (voted || voter < cfg.getSystemParameters().getAppraterCount()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("voter", ++voter);
            editor.commit();
        } else {
            String title = getString(R.string.ratedialog_title);
            String message = getString(R.string.ratedialog_message);

            final int testr = voter;
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                            getString(R.string.ratedialog_positivebutton),
                            new Dialog.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                    // voted is written after this launch, also when no store
                                    // can open the link.
                                    Utils.openLink(MainActivity.this, "market://details?id=" + getPackageName());

                                    SharedPreferences.Editor editor = prefs
                                            .edit();
                                    editor.putBoolean("voted", true);
                                    editor.commit();
                                    arg0.dismiss();
                                }
                            })

                    .setNegativeButton(
                            getString(R.string.ratedialog_negativebutton),
                            new Dialog.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    // From a count of 4 a refusal is treated as final and stops
                                    // further prompts; below it the count moves up by one so the
                                    // dialog returns on the next call.
                                    if (testr >= 4) {

                                        SharedPreferences.Editor editor = prefs
                                                .edit();
                                        editor.putBoolean("voted", true);
                                        editor.commit();
                                    } else {
                                        SharedPreferences.Editor editor = prefs
                                                .edit();
                                        editor.putInt("voter", testr + 1);
                                        editor.commit();
                                    }
                                    arg0.dismiss();
                                }
                            }).create().show();
        }

    }

    /**
     * Non-static inner adapter that reads the static cfg for its page count; FragmentPagerAdapter
     * calls getItem only when a page's fragment is not already held by the FragmentManager.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {

            switch (index) {
                case 0:
                    return new VideoCategoryFragment();
                case 1:
                    return new YourVideoCategoryFragment();

            }

            return null;
        }

        @Override
        public int getCount() {
            if (!cfg.getFeatureConfigurations().isCustomVideosEnabled())
                return 1;
            else
                return 2;
        }

    }

    /**
     * Each disabled feature hides its icon inside menu_rl: favourites, share for recommendation,
     * add for custom videos and feedback for contact. Requires the content view to be set first.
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
     * Custom dialog from more_alert; Yes opens the developer_link string through Utils.openLink
     * and closes the dialog, No only closes it.
     */
    private void availAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more_alert);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openLink(MainActivity.this, getString(R.string.developer_link));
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
     * The tracking id and screen name (&cd) are set before the app-view hit is sent so that hit
     * carries them; activityStart pairs with activityStop in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
        tracker.set("&cd", "Opening Screen");
        tracker.send(MapBuilder.createAppView().build());
        tracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        tracker.activityStop(this);
    }

    /**
     * Replaces the default back behaviour, so the activity finishes only from the dialog's Close
     * button. Rate Now calls rateapp, which may only bump the launch counter without showing a
     * dialog; cancelling leaves the screen open.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage("Are you sure you want to do this ?");
        b.setCancelable(true);

        b.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                rateapp();
            }
        });

        b.setPositiveButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                finish();

            }
        });

        b.create().show();

    }

    private LinearLayout linearlayout;

    /**
     * Creates a 50 dp high Facebook banner with the placement id at index 1 of the Facebook
     * parameters, adds it to the container and starts loading; the listener only logs load errors.
     */
    private void showFbBanner() {
        String[] fbBanner = cfg.getAdConfigurations().getFbParamaters();
        // create the facebook banner ad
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
