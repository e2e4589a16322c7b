/*
 * Builds a full-screen feedback screen where the user types a message and hands it to an email
 * app, while showing ads and reporting the screen view to analytics. onCreate loads the
 * configuration first, because ad setup, banner display, navigation icons and the tracking id all
 * read from it. It then sets up the one ad source the configuration picks and attaches an AdMob
 * banner and a Facebook banner when each is enabled. The send button checks the text and then
 * passes it to shareTextUrl. Navigation methods take a View so layout click handlers can call
 * them.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	private RelativeLayout button;
	private EditText et;
	public Configurations cfg;
	private Database db;
	public EasyTracker tracker;
	private MMInterstitial interstitial;
	private com.google.android.gms.ads.InterstitialAd interstitial_admob;
	private MMAdView adView;
	public int mAdSource;
	/**
	 * Ad slot sizes in dp; canFit turns a width into pixels before comparing it with the screen.
	 */
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private LinearLayout linearlayout;
	public Context ctx = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Starts at 320x50 and is only changed in onCreate when a wider slot fits.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);
		db = new Database(ctx);
		// Index 1 of the ad source parameters is also the AdMob banner unit id in setupBanner, and
		// the StartApp first argument in setupAdNetworks.
		Log.d("bannerid", cfg.getAdConfigurations().getAdSourceParameters()[1]
				+ "");
		// Runs before setContentView because it only initializes SDKs and loads requests and never
		// looks up views.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());
		setContentView(R.layout.activity_feedback);
		
		// SYSTEM_UI_FLAG_FULLSCREEN exists only from API 16, so older devices use the window
		// fullscreen flag.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		
		// Assigned here so onStart, which always runs after onCreate, has a tracker to use.
		tracker = EasyTracker.getInstance(ctx);
		if (cfg.getAdConfigurations().isAdEnabled()) {
			// Must follow setContentView, since setupBanner looks up main_rl in the inflated
			// layout.
			setupBanner();
		}
		linearlayout = (LinearLayout) findViewById(R.id.fbBanner);
		// The Facebook banner container becomes visible only when that network is enabled.
		if (cfg.getAdConfigurations().isFbAdEnabled()) {
			linearlayout.setVisibility(View.VISIBLE);
			showFbBanner();
		}
		button = (RelativeLayout) findViewById(R.id.feedback_rl);
		et = (EditText) findViewById(R.id.feedback_et);
		setUpNavMenuUI();

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means a message of only spaces counts as empty and shows the toast.
				if (!et.getText().toString().trim().equals(""))
					shareTextUrl();
				else
					Toast.makeText(ctx,
							getString(R.string.toast_fill_first_before_send),
							Toast.LENGTH_LONG).show();
			}
		});

		// Picks the widest slot that fits. For example, at density 2.0 the 728 dp leaderboard
		// needs 1456 px, which fails on a 1080 px screen, while 480 dp needs 960 px and fits, so
		// the slot becomes 480x60.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}
	}

	@SuppressWarnings("deprecation")
	protected boolean canFit(int width) {
		// applyDimension multiplies the dp value by the display density to get pixels.
		int bannerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics());
		if (getResources().getDisplayMetrics().widthPixels >= bannerWidth)
			return true;
		else
			return false;
	}

	public void setupBanner() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_rl);
		// A SMART_BANNER takes the screen width, and the unit id comes from parameter index 1.
		AdView adView = new AdView(this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
		AdRequest adRequest = new AdRequest.Builder().build();
		if (adView.getAdSize() != null || adView.getAdUnitId() != null)
			adView.loadAd(adRequest);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centred and placed below the top bar so it sits under the header in main_rl.
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
		layout.addView(adView, params1);
	}

	/**
	 * sets up all 3 ad networks so they're ready to use.
	 */
	public void setupAdNetworks(int adType) {
		// Only the network matching adType is set up. Any value other than 1, 2 or 3 sets up
		// nothing and leaves both interstitial fields null.
		switch (adType) {
		case 2:
			// StartApp takes parameter index 1 and then index 0, plus the return-ad flag from the
			// configuration.
			StartAppSDK
					.init(
							this,
							cfg.getAdConfigurations().getAdSourceParameters()[1],
							cfg.getAdConfigurations().getAdSourceParameters()[0],
							cfg.getAdConfigurations()
									.isStartAppReturnAdEnabled());
			break;
		case 3:
			MMSDK.initialize(this);
			interstitial = new MMInterstitial(this);
			MMRequest mmRequest = new MMRequest();
			// Millennial Media uses parameter index 0 as the ad placement id.
			interstitial.setApid(cfg.getAdConfigurations()
					.getAdSourceParameters()[0]);
			interstitial.setMMRequest(mmRequest);
			break;
		case 1:
			interstitial_admob = new InterstitialAd(this);
			// AdMob uses parameter index 0 as the interstitial unit id and starts loading it at
			// once.
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations()
					.getAdSourceParameters()[0]);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial_admob.loadAd(adRequest);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	public void toBack(View v) {
		finish();
	}

	public void toFavourites(View v) {
		startActivity(new Intent(this, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v) {
		startActivity(new Intent(this, UserGeneratedContentActivity.class));
	}

	public void toRecommend(View v) {
		startActivity(new Intent(this, RecommendActivity.class));
	}

	public void toFeedback(View v) {
	}

	private void shareTextUrl() {
		// The text/html type is used only to query which activities accept a send.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/html");

		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
		// Only activities whose package or class name contains "email" get the text, address and
		// subject. The first match opens a chooser. If nothing matches, nothing is sent and no
		// message is shown.
		if (!matches.isEmpty())
			for (final ResolveInfo info : matches)
				if (info.activityInfo.packageName.toLowerCase().contains(
						"email")
						|| info.activityInfo.name.toLowerCase().contains(
								"email")) {
					// The extras are added only after a matching app is found, so the first
					// email-like match receives the text, the configured feedback address and the
					// subject.
					share.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
					share.putExtra(
							Intent.EXTRA_EMAIL,
							new String[] { cfg.getSystemParameters()
									.getFeedbackMailAdress() });
					share.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.send_feedback_chooser_title));
					// Setting the package limits the chooser to that one app.
					share.setPackage(info.activityInfo.packageName);
					startActivity(Intent.createChooser(share,
							getString(R.string.send_feedback_chooser_title)));
					// Stops after the first match so only one chooser opens.
					break;
				}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracking id must be set before send, otherwise the app view hit has no property to
		// go to.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set(Fields.SCREEN_NAME, "FEEDBACK SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		// Pairs with activityStop in onStop to mark the session on this screen.
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	public void setUpNavMenuUI() {
		ImageView iv;
		// Each disabled feature hides its icon inside menu_rl, so the menu shows only enabled
		// destinations.
		if (cfg.getFeatureConfigurations().isFavoritesEnabled() == false) {
			iv = (ImageView) findViewById(R.id.menu_rl).findViewById(
					R.id.favourites_btn_iv);
			iv.setVisibility(View.GONE);
		}
		if (cfg.getFeatureConfigurations().isRecommendationEnabled() == false) {
			iv = (ImageView) findViewById(R.id.menu_rl).findViewById(
					R.id.share_btn_iv);
			iv.setVisibility(View.GONE);
		}
		if (cfg.getFeatureConfigurations().isCustomVideosEnabled() == false) {
			iv = (ImageView) findViewById(R.id.menu_rl).findViewById(
					R.id.add_btn_iv);
			iv.setVisibility(View.GONE);
		}
		if (cfg.getFeatureConfigurations().isContactEnabled() == false) {
			iv = (ImageView) findViewById(R.id.menu_rl).findViewById(
					R.id.feedback_btn_iv);
			iv.setVisibility(View.GONE);
		}
	}

	public void toHome(View view) {
		// The home button never goes home. It asks whether to open the developer link instead.
		availAlert();

	}

	private void availAlert() {

		final Dialog dialog = new Dialog(FeedbackActivity.this);
		dialog.setContentView(R.layout.more_alert);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Yes opens the developer link and then closes the dialog. No only closes it.
				Utils.openLink(FeedbackActivity.this, getString(R.string.developer_link));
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
	
	private void showFbBanner(){
		// Index 1 of the Facebook parameters is the banner placement id.
		String fbBanner[]=cfg.getAdConfigurations().getFbParamaters();
		
		Log.e("abc", "========fbBanner[1]=============================="+fbBanner[1]);
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,
				fbBanner[1], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		// The view is added to the container before loading, so it shows up once the ad arrives.
		linearlayout.addView(adView);
		adView.setAdListener(new AdListener() {

			public void onAdClicked(com.facebook.ads.Ad arg0) {

			}

			public void onAdLoaded(com.facebook.ads.Ad arg0) {

			}

			// A load failure is only logged, and the empty container stays visible.
			public void onError(com.facebook.ads.Ad arg0, AdError arg1) {
				Log.e("abc", "=====Banner==error===="+arg1.getErrorMessage());
			}

			public void onLoggingImpression(com.facebook.ads.Ad arg0) {

			}
		});

		adView.loadAd();
	
	}
	

}
