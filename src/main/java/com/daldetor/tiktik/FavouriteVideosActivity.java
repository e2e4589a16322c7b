/*
 * Shows the user's favourite videos from the local database in a list and opens the matching video
 * player when a row is tapped, with banner and interstitial ads around that flow. onCreate builds
 * everything in a fixed order: configuration and database first, then fullscreen mode, the AdMob
 * and Facebook banners when the configuration enables them, the nav menu, and finally the list
 * adapter over db.getFavouriteVideos(). A tap reloads the favourites and launches a player either
 * directly or from an interstitial's callbacks, so the tapped position is captured into those
 * callbacks. onStart and onStop bracket Google Analytics activity measurement with the tracker
 * created in onCreate.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.startapp.android.publish.StartAppAd;
import com.daldetor.tiktik.adapters.FavouriteVideoAdapter;
import com.daldetor.tiktik.database.Database;
import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.models.Video;
import com.daldetor.tiktik.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FavouriteVideosActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backing list for the adapter; onItemClick replaces it with a fresh database read and indexes
     * it by the tapped position, so getFavouriteVideos must return rows in the same order as when
     * the list was built.
     */
    public ArrayList<Video> mVideoArray = new ArrayList<Video>();
    public Context ctx = this;
    private MMAdView adView;
    private MMInterstitial interstitial;
    public int mAdSource;
    private ListView lv;
    private Database db;
    public Configurations cfg;
    public EasyTracker tracker;
    /**
     * Banner sizes are in density-independent pixels; canFit converts them to screen pixels before
     * comparing.
     */
    private static final int BANNER_AD_WIDTH = 320;
    private static final int BANNER_AD_HEIGHT = 50;
	 private static final int MED_BANNER_WIDTH=480;
	 private static final int MED_BANNER_HEIGHT=60;
	 private static final int IAB_LEADERBOARD_WIDTH=728;
	 private static final int IAB_LEADERBOARD_HEIGHT=90;
    private StartAppAd startAppAd = new StartAppAd(this);
    private LinearLayout linearlayout;
    /**
     * Created per request in showFbInterstitial and read again inside its listener callbacks,
     * which is why these are fields rather than locals.
     */
    InterstitialAd interstitialAdFB;
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // Configuration and database come first because the ad, nav menu and list steps below all
        // read from them.
        cfg = new Configurations(this);
        db = new Database(ctx);
        setContentView(R.layout.activity_favouritevideos);

        // Below API 16 the window fullscreen flag is used; from API 16 on the status bar is hidden
        // through the decor view's system UI flags instead.
        if (Build.VERSION.SDK_INT < 16) {
        	
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
        	View decorView = getWindow().getDecorView();
        	int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        	decorView.setSystemUiVisibility(uiOptions);
        	
        }        
        
        // Prepares the interstitial held by MainActivity so it can be shown when a row is tapped
        // in onItemClick.
        MainActivity.getInstance().reloadInterstitial();
        
     
       
        if(cfg.getAdConfigurations().isAdEnabled()){
            setupBanner();
        }
        // The Facebook banner container is looked up regardless of the flag but only made visible
        // when Facebook ads are enabled.
        linearlayout = (LinearLayout) findViewById(R.id.fbBanner);
        if(cfg.getAdConfigurations().isFbAdEnabled()){
                      	
        	linearlayout.setVisibility(View.VISIBLE);
        	showFbBanner();
        }
        
        lv = (ListView) findViewById(R.id.listView);

        // Assigned before the adapter, which takes it, and before onStart, which sends the screen
        // view through it.
        this.tracker = EasyTracker.getInstance(ctx); //Initialise Google Analytics

        setUpNavMenuUI();
        mVideoArray = db.getFavouriteVideos();

        FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(ctx, mVideoArray, tracker);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Picks the largest banner that fits the screen width: on a 1080-pixel screen at density
        // 3, 728 dp needs 2184 px and 480 dp needs 1440 px, so neither fits and the 320x50 default
        // from the field initialisers stays.
        if (canFit(IAB_LEADERBOARD_WIDTH)) {
        	placementWidth = IAB_LEADERBOARD_WIDTH;
        	placementHeight = IAB_LEADERBOARD_HEIGHT;
        	} else if (canFit(MED_BANNER_WIDTH)) {
        	placementWidth = MED_BANNER_WIDTH;
        	placementHeight = MED_BANNER_HEIGHT;
        	}
        
    }	
    
    
    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
     * 32 characters for the 16-byte digest; if MD5 is unavailable it prints the stack trace and
     * returns an empty string.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps the signed byte into 0..255, so a byte of -1 becomes ff
                // rather than ffffffff; the loop below pads single digits, turning a into 0a.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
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

    /**
     * Default placement is the standard 320x50 banner; onCreate raises it when canFit allows a
     * larger size.
     */
    int placementWidth = BANNER_AD_WIDTH;
    int placementHeight = BANNER_AD_HEIGHT;
    
    /**
     * Converts minWidth from dp to pixels with the current display density and reports whether the
     * screen width in pixels is at least that; for example 480 dp at density 2 is 960 px, which
     * fits a 1080-pixel screen.
     */
    protected boolean canFit(int minWidth){
    	int minDensityWidth =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minWidth, getResources().getDisplayMetrics());
    	if(getResources().getDisplayMetrics().widthPixels>=minDensityWidth){
    		return true;
    	}
    	return false;
    	}

    
    //AdMob banner
    public void setupBanner(){
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_rl);

        AdView adView = new AdView(this);
        // Index 1 of the ad source parameters holds the AdMob banner unit id; when it is empty the
        // view is hidden and never added to the layout.
        if (!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")) {
            adView.setAdSize(AdSize.SMART_BANNER);//Switch to smart_banner for auto sizing
            adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                adView.loadAd(adRequest);
            }

            // The banner is centred horizontally directly beneath the top bar inside main_rl.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
            rl.addView(adView, params);

        } else
            adView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Finishes this activity, returning to whatever screen is below it on the back stack.
     */
    public void toBack(View v){
        finish();
    }

    public void toUserGenerated(View v){
        startActivity(new Intent(this, UserGeneratedContentActivity.class));
    }

    public void toFeedback(View v){
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    public void toRecommend(View v){
        startActivity(new Intent(this, RecommendActivity.class));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {



        // Uses the shared AdMob interstitial only when ads are enabled and index 0 of the ad
        // source parameters is non-empty; otherwise source-0 items open at once and other sources
        // go through the Facebook interstitial first.
        if(cfg.getAdConfigurations().isAdEnabled() && !cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")){
            MainActivity.getInstance().showInterstitial();

            // The listener is attached right after showInterstitial and replaces the ad's earlier
            // listener; both onAdClosed and onAdFailedToLoad open the player, so the video starts
            // whether or not the ad appears.
            MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // Reloads favourites from the database and reads them at the captured
                    // position, so the tapped row and the launched video match only while the
                    // stored order is unchanged.
                    mVideoArray = new ArrayList<Video>();
                    mVideoArray = db.getFavouriteVideos();

                    Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());


                    // Video source 0 opens the YouTube player; any other value opens the
                    // DailyMotion player, each receiving the id and title as the videoid and title
                    // extras.
                    if (mVideoArray.get(position).getVideoSource() == 0) {
                        Intent i = new Intent(FavouriteVideosActivity.this, YoutubeVideoPlayerActivity.class);
                        i.putExtra("videoid", mVideoArray.get(position).getVideoID());
                        i.putExtra("title", mVideoArray.get(position).getTitle());
                        startActivity(i);

                    } else {
                        Intent i = new Intent(FavouriteVideosActivity.this, DailyMotionVideoPlayer.class);
                        i.putExtra("videoid", mVideoArray.get(position).getVideoID());
                        i.putExtra("title", mVideoArray.get(position).getTitle());
                        startActivity(i);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }


                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    mVideoArray = new ArrayList<Video>();
                    mVideoArray = db.getFavouriteVideos();

                    Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());


                    if (mVideoArray.get(position).getVideoSource() == 0) {
                        Intent i = new Intent(FavouriteVideosActivity.this, YoutubeVideoPlayerActivity.class);
                        i.putExtra("videoid", mVideoArray.get(position).getVideoID());
                        i.putExtra("title", mVideoArray.get(position).getTitle());
                        startActivity(i);

                    } else {
                        Intent i = new Intent(FavouriteVideosActivity.this, DailyMotionVideoPlayer.class);
                        i.putExtra("videoid", mVideoArray.get(position).getVideoID());
                        i.putExtra("title", mVideoArray.get(position).getTitle());
                        startActivity(i);
                    }
                }
            });
        } else {
            // No AdMob interstitial configured: the list is reloaded and the event logged the same
            // way as in the ad callbacks.
            mVideoArray = new ArrayList<Video>();
            mVideoArray = db.getFavouriteVideos();

            Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED, mVideoArray.get(position).getTitle());


            if (mVideoArray.get(position).getVideoSource() == 0) {
                Intent i = new Intent(FavouriteVideosActivity.this, YoutubeVideoPlayerActivity.class);
                i.putExtra("videoid", mVideoArray.get(position).getVideoID());
                i.putExtra("title", mVideoArray.get(position).getTitle());
                startActivity(i);

            } else {
            	// Non-zero sources go through the Facebook interstitial, whose callbacks then open
            	// the DailyMotion player.
            	showFbInterstitial(position);            }
        }



    }
    
/**
 * Shows a blocking progress dialog, loads a Facebook interstitial using index 0 of the Facebook
 * parameters as its placement id, and shows it as soon as it loads; the DailyMotion player for the
 * given position is started from onError or from onInterstitialDismissed.
 */
private void showFbInterstitial(final int position){
	progress = new ProgressDialog(this);
	progress.setMessage("Loading Ad...please wait");
	// Not cancelable, so the dialog stays until onError or onAdLoaded dismisses it.
	progress.setCancelable(false);
	progress.show();
	String[] fbInter = cfg.getAdConfigurations().getFbParamaters();
	Log.e("abc", "========fbInter[0]==============================" + fbInter[0]);
	interstitialAdFB = new InterstitialAd(this, fbInter[0]);
	interstitialAdFB.setAdListener(new InterstitialAdListener() {
	    @Override
	    public void onError(Ad ad, AdError adError) {
	        // Ad error callback
	    	progress.dismiss();
                    // A failed load still opens the player, using the list read in onItemClick
                    // just before this call.
                    Intent i = new Intent(FavouriteVideosActivity.this, DailyMotionVideoPlayer.class);
                   i.putExtra("videoid", mVideoArray.get(position).getVideoID());
                   i.putExtra("title", mVideoArray.get(position).getTitle());
                   startActivity(i);
	        Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());
	    }

	    @Override
	    public void onAdLoaded(Ad ad) {
	    	// Dismissing before show keeps the progress dialog from sitting over the interstitial.
	    	progress.dismiss();
	        // Interstitial ad is loaded and ready to be displayed
	        Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
	        // Show the ad
	        interstitialAdFB.show();
	    }

	    @Override
	    public void onAdClicked(Ad ad) {
	        // Ad clicked callback
	        Log.e("abc", "Interstitial ad clicked!");
	    }
	    
	    @Override
	    public void onInterstitialDisplayed(Ad ad) 
	   	{
	   		
	   	}
	    
	    @Override
	    public void onInterstitialDismissed(Ad ad) {
	        // Interstitial dismissed callback
	        Intent i = new Intent(FavouriteVideosActivity.this, DailyMotionVideoPlayer.class);
            i.putExtra("videoid", mVideoArray.get(position).getVideoID());
            i.putExtra("title", mVideoArray.get(position).getTitle());
            startActivity(i);
	    }

	    @Override
	    public void onLoggingImpression(Ad ad) {
	        // Ad impression logged callback
	        Log.e("abc", "Interstitial ad impression logged!");
	    }
	});

	// Loading is asynchronous; the listener above receives the outcome and drives the rest of the
	// flow.
	interstitialAdFB.loadAd();
	
}
    /**
     * Sets the tracking id from system parameters and the screen name before sending the app-view
     * hit, then starts activity measurement, which onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Set the screen name on the tracker
        tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
        tracker.set("&cd", "FAVOURITE VIDEOS SCREEN");
        tracker.send(MapBuilder.createAppView().build()); //Screen name

        // Enable Activity measurement
        tracker.activityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disable Activity measurement
        tracker.activityStop(this);

    }

    //Configure nav menu buttons as per getConfigurations data
    public void setUpNavMenuUI(){

        // Each disabled feature hides its icon in the menu bar; enabled features keep the
        // visibility set in the layout.
        if(!cfg.getFeatureConfigurations().isFavoritesEnabled()){
            View menu_rl = findViewById(R.id.menu_rl);
            ImageView iv = (ImageView) menu_rl.findViewById(R.id.favourites_btn_iv);
            iv.setVisibility(View.GONE);
        }
        if(!cfg.getFeatureConfigurations().isRecommendationEnabled()){
            View menu_rl = findViewById(R.id.menu_rl);
            ImageView iv = (ImageView) menu_rl.findViewById(R.id.share_btn_iv);
            iv.setVisibility(View.GONE);
        }
        if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
            View menu_rl = findViewById(R.id.menu_rl);
            ImageView iv = (ImageView) menu_rl.findViewById(R.id.add_btn_iv);
            iv.setVisibility(View.GONE);
        }
        if(!cfg.getFeatureConfigurations().isContactEnabled()){
            View menu_rl = findViewById(R.id.menu_rl);
            ImageView iv = (ImageView) menu_rl.findViewById(R.id.feedback_btn_iv);
            iv.setVisibility(View.GONE);
        }

    }
    /**
     * Does nothing because this activity is already the favourites screen.
     */
    public void toFavourites(View v){

    }

    /**
     * Rather than navigating home, this shows the more_alert dialog built in availAlert.
     */
    public void toHome(View v){
        availAlert();
    }
    private void availAlert() 
    {
    	// Yes opens the developer_link string resource through Utils.openLink and closes the
    	// dialog; No only closes it.
    	final Dialog dialog = new Dialog(this);
    	dialog.setContentView(R.layout.more_alert);
    	Button btnYes = (Button)dialog.findViewById(R.id.btnYes);
    	Button btnNo = (Button)dialog.findViewById(R.id.btnNo);
    	 btnYes.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            
    	Utils.openLink(FavouriteVideosActivity.this, getString(R.string.developer_link));
    
    	 dialog.dismiss();}
        });
btnNo.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {
	dialog.dismiss();
}
});
    	dialog.show();
    	
    }
  //Facebook Banner Api
    private void showFbBanner(){
    	// Index 1 of the Facebook parameters is the banner placement id; the 50-dp-high banner is
    	// added to the fbBanner container before loading so it appears there once an ad is served.
    	String[] fbbanner = cfg.getAdConfigurations().getFbParamaters();
    	Log.e("abc", "========fbBanner[1]==============================" + fbbanner[1]);
    	com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,fbbanner[1] , com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    	linearlayout.addView(adView);

        // Set the AdListener so you can check the ad response somehow.
    	 adView.setAdListener(new com.facebook.ads.AdListener() {

             // Load errors are only logged; the container made visible in onCreate stays on
             // screen.
             @Override
             public void onError(Ad ad, AdError error) {
                 // Ad failed to load
            	 Log.e("abc", "=====Banner==error====" + error.getErrorMessage());
             }

             @Override
             public void onAdLoaded(Ad ad) {
             }

             @Override
             public void onAdClicked(Ad ad) {
                 // Ad was clicked
             }

			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
         });
         adView.loadAd();
    }
}
