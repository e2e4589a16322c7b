/*
 * Plays one Dailymotion video full screen, taking the video id and title from the launching
 * intent's extras and placing ad banners and menu buttons as the Configurations object allows.
 * onCreate builds everything in a fixed order: it creates cfg, sets the layout, adds the banners,
 * reads the extras, sets up the menu and loads the player. onResume and onPause forward to the
 * DMWebVideoView on API 11 and up, and onStart and onStop report the screen to analytics. Both the
 * back arrow and the system back key ask MainActivity to reload its interstitial and then hand the
 * back action to the player.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.startapp.android.publish.StartAppAd;
import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.utils.Utils;
import com.daldetor.tiktik.utils.DMWebVideoView;

public class DailyMotionVideoPlayer extends Activity implements View.OnClickListener {

	private InterstitialAd interstitial_admob;
	/**
	 * Banner sizes in dp; onCreate converts them to pixels through canFit to pick the widest size
	 * that fits the screen.
	 */
	private static final int BANNER_AD_WIDTH = 320;// In dp
	private static final int BANNER_AD_HEIGHT = 50;// In dp
	private static final int IAB_LEADERBOARD_WIDTH = 728;// In dp
	private static final int IAB_LEADERBOARD_HEIGHT = 90;// In dp
	private static final int MED_BANNER_WIDTH = 480;// In dp
	private static final int MED_BANNER_HEIGHT = 60;// In dp

	private MMInterstitial interstitial;
	private MMAdView adView;

	public Context ctx = this;
	public int mAdSource;
	public String VIDEO_ID, VIDEO_TITLE;
	public EasyTracker tracker;
	public TextView title_tv;
	private LinearLayout linearlayout;

	public Configurations cfg;
	/**
	 * Built when the activity object is constructed, so it is bound to this activity from the
	 * start.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	public boolean endAdShowed = false;
	/**
	 * Start at the 320x50 banner and are replaced in onCreate only when a wider size fits.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	private DMWebVideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("abc", "============Dailymotion===");
		// Hide the status bar.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}

		// Every ad and menu decision below reads cfg, so it has to be created before setupBanner,
		// showFbBanner and setUpNavMenuUI run.
		cfg = new Configurations(ctx);

		// Index 1 is the same entry setupBanner uses as the AdMob unit id; an array with fewer
		// than two entries throws here.
		Log.d("bannerid",
				String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));

		// The layout must be set before any findViewById call, including the one for main_rl in
		// setupBanner.
		setContentView(R.layout.activity_dailymotionvideoplayer);
		if (cfg.getAdConfigurations().isAdEnabled()) {
			setupBanner();
		}

		linearlayout = (LinearLayout) findViewById(R.id.fbBanner);
		// The Facebook container is made visible only when that ad source is enabled; otherwise it
		// keeps the visibility its layout gives it.
		if (cfg.getAdConfigurations().isFbAdEnabled()) {
			linearlayout.setVisibility(View.VISIBLE);
			showFbBanner();
		}

		title_tv = (TextView) findViewById(R.id.title_text_tv);

		// getExtras() is null when the intent carries no extras, so the launching intent must
		// supply the "videoid" and "title" strings.
		VIDEO_ID = getIntent().getExtras().getString("videoid");
		Log.e("abc", "===========videoid==DM======="
				+ ((Bundle) getIntent().getExtras()).getString("videoid"));
		VIDEO_TITLE = getIntent().getExtras().getString("title");
		title_tv.setText(VIDEO_TITLE);
		// onStart uses the tracker and runs after onCreate, so the tracker is ready by then.
		tracker = EasyTracker.getInstance(DailyMotionVideoPlayer.this);

		setUpNavMenuUI();

		// Obtain the Dailymotion player view.
		mVideoView = (DMWebVideoView) findViewById(R.id.dm_player);
		// Load the video.
		mVideoView.setVideoId(VIDEO_ID, true);

		// Pick the largest banner size that fits the screen width.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			// For example, a 1200 px wide screen at density 1.5 needs 728 × 1.5 = 1092 px, so it
			// gets the 728x90 leaderboard; a 720 px screen at density 2 fits neither 1456 nor 960
			// px and keeps 320x50.
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		}
		else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}
		// Back press
		ImageView backPress = (ImageView) findViewById(R.id.backbtn_iv);
		backPress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Both calls share one try block, so if the first one throws, the player never
					// handles the back action and the error is only printed.
					MainActivity.getInstance().reloadInterstitial();
					mVideoView.handleBackPress(DailyMotionVideoPlayer.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Converts the dp width to pixels with the display density and compares it with the full
	 * screen width in pixels; it returns true when the width is exactly equal.
	 */
	protected boolean canFit(int widthDp) {
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) widthDp, r.getDisplayMetrics());
		android.util.DisplayMetrics dm = r.getDisplayMetrics();
		return dm.widthPixels >= px;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			mVideoView.onResume();
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so whether the activity closes depends on
		// handleBackPress.
		try {
			MainActivity.getInstance().reloadInterstitial();
			mVideoView.handleBackPress(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The local AdView hides the MMAdView field of the same name; this smart banner is centred
	 * horizontally under topBar_rl in main_rl.
	 */
	public void setupBanner() {
		RelativeLayout rllayout = (RelativeLayout) this.findViewById(R.id.main_rl);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

		AdRequest adRequest;
		adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
			adView.loadAd(adRequest);
		}

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adParams.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

		rllayout.addView(adView, adParams);
	}

	@Override
	public void onClick(View v) {
		// No view id has a case, so every click routed here is ignored.
		switch (v.getId()) {
			default:
				break;
		}
	}

	/* menu button actions */

	public void toBack(View v) {

	}

	/**
	 * Each menu action opens its screen on top of this one and does not use its View argument.
	 */
	public void toFavourites(View v) {
		startActivity(new Intent(DailyMotionVideoPlayer.this, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v) {
		startActivity(new Intent(DailyMotionVideoPlayer.this, UserGeneratedContentActivity.class));
	}

	public void toFeedback(View v) {
		startActivity(new Intent(DailyMotionVideoPlayer.this, FeedbackActivity.class));
	}

	public void toRecommend(View v) {
		startActivity(new Intent(DailyMotionVideoPlayer.this, RecommendActivity.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 11) {
			mVideoView.onPause();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracking id and the video title as screen name are set before the app-view hit is
		// sent, so the hit carries both.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());

		tracker.set("&cd", VIDEO_TITLE);

		tracker.send(MapBuilder.createAppView().build());

		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with activityStart in onStart.
		tracker.activityStop(this);
	}

	/**
	 * Hides each of the four menu buttons whose feature flag is off: favourites hides the
	 * favourites button, recommendation hides share, custom videos hides add and contact hides
	 * feedback. Enabled buttons keep their layout visibility.
	 */
	public void setUpNavMenuUI() {
		// Enable / Disable layout buttons
		View menu = findViewById(R.id.menu_rl);

		// hide buttons as necessary
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			// favourites_btn_iv
			ImageView btn = (ImageView) menu.findViewById(R.id.favourites_btn_iv);
			btn.setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			// share_btn_iv
			ImageView btn = (ImageView) menu.findViewById(R.id.share_btn_iv);
			btn.setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			// add_btn_iv
			ImageView btn = (ImageView) menu.findViewById(R.id.add_btn_iv);
			btn.setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			// feedback_btn_iv
			ImageView btn = (ImageView) menu.findViewById(R.id.feedback_btn_iv);
			btn.setVisibility(View.GONE);
		}

	}

	/* menu button actions */
	public void toHome(View v) {
		// The home button does not navigate; it asks through a dialog whether to open the
		// developer link.
		availAlert();
	}

	/**
	 * Yes opens the developer_link string through Utils.openLink and then closes the dialog; No
	 * only closes it.
	 */
	private void availAlert() {
		final Dialog dialog = new Dialog(DailyMotionVideoPlayer.this);
		dialog.setContentView(R.layout.more_alert);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openLink(DailyMotionVideoPlayer.this, getString(R.string.developer_link));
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

	private void showFbBanner() {

		// Index 1 of the Facebook parameters is used as the placement id for a 50 dp banner.
		String[] fbBanner = cfg.getAdConfigurations().getFbParamaters();

		Log.e("abc", "========fbBanner[1]==============================" + fbBanner[1]);

		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, fbBanner[1],
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);

		// Add the ad view to your activity layout
		linearlayout.addView(adView);

		// Set an ad listener to get notified when an ad has been loaded.
		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				// Errors are only logged, and the empty ad view stays in the layout.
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

		// Initiate a request to load an ad.
		adView.loadAd();

	}

}
