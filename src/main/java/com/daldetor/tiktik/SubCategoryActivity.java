/*
 * Shows one level of a category tree that arrives as JSON: each child category becomes a ViewPager
 * page, and the list under the pager shows either that page's subcategories or its videos.
 * onCreate parses the intent's jsonObject and index extras and builds the pages in setViewPager.
 * The selected page then goes through updateListView, which either fills the list straight from
 * the JSON or starts an AsyncTask loader; the loaders fetch YouTube or Dailymotion JSON, fill the
 * shared mArray and bind a VideoAdapter. The search box filters mArray into mArraySearch by title.
 * Video and category clicks may pass through an interstitial ad before opening a player or a
 * nested SubCategoryActivity. The loaders and listeners share mArray, videoArray,
 * currentVideoSource and currentVideoSourceID, so a page's source fields must be set before
 * updateListView runs.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.daldetor.tiktik.adapters.ImagePagerAdapter;
import com.daldetor.tiktik.adapters.OverlayCategoryAdapter;
import com.daldetor.tiktik.adapters.VideoAdapter;
import com.daldetor.tiktik.models.Category;
import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.models.Video;
import com.daldetor.tiktik.utils.CustomHttpClient;
import com.daldetor.tiktik.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pager listener and as the click listener for the next and previous arrows;
 * onClick tells the two apart by view id.
 */
public class SubCategoryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Context handed to every adapter the class creates, including those built inside anonymous
	 * listeners and tasks.
	 */
	public Context ctx = this;
	private TextView topbar_title_tv;
	private TextView midbar_title_tv;
	private TextView midbar_title_desc_tv;
	private ImageView nextButton_iv;
	private ImageView backButton_iv;
	/**
	 * Progress bar container; each loader shows it in onPreExecute and hides it at the end of
	 * onPostExecute, whether or not the response parsed.
	 */
	public LinearLayout pBar_ll;
	private View tab1_line;
	private View tab2_line;
	private RelativeLayout tab1_rl;
	private RelativeLayout tab2_rl;

	// overlay listView
	public ListView lv;
	/**
	 * Configuration read throughout: ad switches and ad unit ids, the YouTube API key, the
	 * analytics id and the menu feature flags.
	 */
	public Configurations cfg;
	
	public ImagePagerAdapter mAdapter;
	public OverlayCategoryAdapter categoryAdapter; 
	private ViewPager viewPager;
	/**
	 * The category node passed in the intent; its categories array supplies the pager pages, and
	 * each page's own categories array supplies the overlay sublist.
	 */
	public JSONObject jsonObject;
	/**
	 * Title of that node, shown in the top bar and sent as the analytics screen name; it stays
	 * null if the intent JSON has no title.
	 */
	String title;
	public EasyTracker tracker;
	private StartAppAd startAppAd = new StartAppAd(this);
	public int mAdSource;
	/** Banner ad dimensions **/
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;
	/** Banner ad dimensions for 728x90 **/
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	/**
	 * Default placement size in dp; onCreate widens it to 728x90 or 480x60 when canFit finds the
	 * screen wide enough.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	/** Banner ad dimensions for 480x60 **/
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private MMInterstitial interstitial;
	private MMAdView adView;
	
	/**
	 * List types for updateListView: HAS_VIDEO fetches videos for the current source, and
	 * HAS_CATEGORY lists the page's subcategories from the JSON.
	 */
	public static int HAS_VIDEO= 0;
	public static int HAS_CATEGORY = 1;
	
	public static int VIDEO_SOURCE_PLAYLIST = 0;
	public static int VIDEO_SOURCE_CHANNEL = 1;

	/**
	 * Source type and id of the selected page. They are set before updateListView(HAS_VIDEO) and
	 * read by the loaders when their background step builds the request URL.
	 */
	public int  currentVideoSource;
	public String currentVideoSourceID;
	/**
	 * List that videoClick and DMvideoClick index into. Each loader points it at mArray once a row
	 * is added, after which both names refer to one list, so clearing either empties both.
	 */
	public ArrayList<Video> videoArray;
	/**
	 * Pager pages in JSON order; the pager position indexes this list and alApiTitle alike.
	 */
	ArrayList<Category> array;
	private EditText etSearch;
	/**
	 * Page to open first, from the intent extra; setViewPager reads array at this index, so it
	 * must fall within the pages built.
	 */
	private int index = 0;
	
	/**
	 * Paging counters that each loader resets. The getVideos scroll listener moves startIndex and
	 * offSet forward by 25 each time the first visible row passes offSet, and totalResult takes
	 * pageInfo.totalResults from a YouTube response.
	 */
	public int startIndex= 0;
	public int offSet = 20;
	public int totalResult = 0;
	//Facebook_ads
	InterstitialAd interstitialAdFB;
	ProgressDialog progress ;
	//overlay listview data
	String apiTitle,meterSearch;
	VideoAdapter mAdapterSearch;

	/**
	 * Per-page query strings indexed like array; setViewPager keeps the two lists the same length.
	 */
	private ArrayList<String> alApiTitle=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so these calls
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sub_category);
		
		cfg = new Configurations(this);
		
		// The AdMob banner is added only when ads are enabled; setupBanner also skips it when the
		// banner unit id is empty.
		if (cfg.getAdConfigurations().isAdEnabled()) {
			setupBanner();
		}
		
		// linearlayout must be found before showFbBanner runs, because that method adds the banner
		// view into it.
		linearlayout = (LinearLayout)findViewById(R.id.fbBanner);
		if(cfg.getAdConfigurations().isFbAdEnabled()){
			linearlayout.setVisibility(View.VISIBLE);
			showFbBanner();
		}
		// getExtras() is read without a null check, so the intent must carry extras that include
		// index.
		index = getIntent().getExtras().getInt("index");
		Log.e("abc", "===================index==================="+index);
		videoArray=new ArrayList<Video>();
		
		// When parsing or the title lookup fails, the JSONException is only printed. title then
		// stays null, and jsonObject does too if the text did not parse.
		try {
			jsonObject = new JSONObject( getIntent().getStringExtra("jsonObject") );
			Log.e("abc", " ======jsonObject====== "+jsonObject);
			title = jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
       etSearch= (EditText)findViewById(R.id.etSearch);
		viewPager = (ViewPager)findViewById(R.id.pager);
		// Any exception from asking MainActivity to reload its interstitial is caught and printed,
		// so this screen still opens.
		try {
			MainActivity.getInstance().reloadInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}
		topbar_title_tv = (TextView)findViewById(R.id.subcategory_title_text_tv);
		midbar_title_tv = (TextView)findViewById(R.id.subcategory_midbar_title_text_tv);
		midbar_title_desc_tv = (TextView)findViewById(R.id.subcategory_midbar_title_desc_text_tv);
		nextButton_iv = (ImageView)findViewById(R.id.nextCategory_iv);
		backButton_iv = (ImageView)findViewById(R.id.previousCategory_iv);
		
		lv = (ListView)findViewById(R.id.listView);
		tracker = EasyTracker.getInstance(ctx);
		
		// Must run after cfg is created; it hides the menu buttons whose features are turned off.
		setUpNavMenuUI();
		
		nextButton_iv.setOnClickListener(this);
		backButton_iv.setOnClickListener(this);
		
		topbar_title_tv.setText(title);
		
		pBar_ll = (LinearLayout)findViewById(R.id.pbar_ll);
		
		// setViewPager needs jsonObject, index, lv, pBar_ll and the title views, all assigned
		// above, so it must stay after them.
		setViewPager();
		
		// Until this call the pager reports page 0, and that is the page
		// updateListView(HAS_CATEGORY) read during setViewPager.
		viewPager.setCurrentItem(index);
		
		// Example: at density 2.0, 728 dp needs 1456 px and 480 dp needs 960 px, so a 1080 px wide
		// screen gets 480x60, and a screen narrower than 960 px keeps 320x50.
		if ( canFit(IAB_LEADERBOARD_WIDTH) ) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if ( canFit(MED_BANNER_WIDTH) ) {
			placementHeight = MED_BANNER_HEIGHT;
			placementWidth = MED_BANNER_WIDTH;
		}
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any text other than empty or a single space filters the list. Each title in mArray
			// gets a case-insensitive substring test, so typing cat keeps a video titled Black
			// Cat.
			if(!etSearch.getText().toString().equals("")&&!etSearch.getText().toString().equals(" ")){
				// mArraySearch is rebuilt from scratch on each keystroke and bound to a new
				// adapter with videoClickSeach.
				mArraySearch.clear();
				for(int i=0; i<mArray.size(); i++)
		        { 
		            Video video = mArray.get(i);
		            
		            //SEARCH FILTER
		            if (video.getTitle().toLowerCase().contains(etSearch.getText().toString().toLowerCase())) 
		            {
		                //ADD IF FITS THE SEARCH STRING
		            	mArraySearch.add(video);
		            }
		        }
				VideoAdapter adapter=new VideoAdapter(ctx, mArraySearch);
				lv.setAdapter(adapter);
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				lv.setOnItemClickListener(videoClickSeach);
			}else{
				// With no filter, the full list is rebound with videoClick, or DMvideoClick on a Dailymotion page.
				VideoAdapter adapter=new VideoAdapter(ctx,mArray);
			 	lv.setAdapter(adapter);
			 	lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			 	lv.setOnItemClickListener(currentVideoSource == Category.VIDEO_FROM_DMKEYWORD || currentVideoSource == Category.VIDEO_FROM_DM ? DMvideoClick : videoClick);
				
			}
			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Converts the placement width from dp to pixels at the current display density and compares
	 * it with the full screen width in pixels; layout padding and margins are not subtracted.
	 */
	protected boolean canFit( int widthDp ) {
		int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
		int widthAvailable = getResources().getDisplayMetrics().widthPixels;

		//You may want to use other methods to detect the available width taking into consideration your current layout paddings, etc
		return widthAvailable >= widthPixels;
	}
	/**
	 * Adds an AdMob smart banner below the top bar, centered horizontally, using the second
	 * ad-source parameter as the unit id. With that parameter empty, the view is never added to
	 * the layout.
	 */
	public void setupBanner(){

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_rl);
		AdView avAdView = new AdView(this);
		if(!cfg.getAdConfigurations().getAdSourceParameters()[1].equals("")){
			avAdView.setAdSize(AdSize.SMART_BANNER);
			avAdView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

			AdRequest adRequest = new AdRequest.Builder()
			.build();
			if(avAdView.getAdSize() != null || avAdView.getAdUnitId() != null){
				avAdView.loadAd(adRequest);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			rl.addView(avAdView, lp);
		}else{
			avAdView.setVisibility(View.GONE);
		}


	}


	

	/**
	 * Builds one Category per entry of jsonObject's categories array, binds them to the pager,
	 * then loads the list for the page at index. The outer try wraps the whole loop, so an
	 * exception on one entry ends the loop and keeps only the pages built so far.
	 */
	public void setViewPager(){
		array = new ArrayList<Category>();
		try {
			
			
			for (int i = 0; i < jsonObject.getJSONArray("categories").length(); i++) {
				Category category = null;
				JSONObject tempObject= null;
				try{
				tempObject = jsonObject.getJSONArray("categories").getJSONObject(i);
					// The top level reads the key Meter with a capital M and falls back to 0 when
					// it is absent; the overlay sublist in updateListView reads meter in lower
					// case.
					if (tempObject.has("Meter")) {
						category = new Category( tempObject.getString("title"), tempObject.getString("description"), tempObject.getString("thumbnail") ,tempObject.getString("Meter"));	
						category.controlVideos( tempObject.getJSONArray("categories").length() );
					} else {
						category = new Category( tempObject.getString("title"), tempObject.getString("description"), tempObject.getString("thumbnail") ,"0");	
						category.controlVideos( tempObject.getJSONArray("categories").length() );
					}
				
				
				}catch(Exception e){
					tempObject = jsonObject.getJSONArray("categories").getJSONObject(i);
					if (tempObject.has("Meter")) {
						category = new Category( tempObject.getString("title"), "", tempObject.getString("thumbnail"),tempObject.getString("Meter")  );	
						category.controlVideos( tempObject.getJSONArray("categories").length() );
					} else {
						category = new Category( tempObject.getString("title"), "", tempObject.getString("thumbnail"),"0"  );	
						category.controlVideos( tempObject.getJSONArray("categories").length() );
					}
				}
				// Only entries without children get a video source. The keys are checked in order
				// and the first non-empty one wins, so each key read before the winning one must
				// be present, or getString throws.
				if (tempObject.getJSONArray("categories").length() < 1) {
					if( !tempObject.getString("loadFromPlaylist").equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_PLAYLIST);
						// alApiTitle gains the id or keyword of playlist, keyword and loaddmkeyword
						// leaves, and "" for any other page below, so that setViewPager and
						// onPageSelected can look it up by pager position.
						alApiTitle.add(tempObject.getString("loadFromPlaylist"));
						category.setVideoSourceID( tempObject.getString("loadFromPlaylist") );
					} else if (!tempObject.getString("loadFromChannel").equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_CHANNEL);
						category.setVideoSourceID( tempObject.getString("loadFromChannel") );
					}
					else if (!tempObject.getString("loadFromKeyword").equals("")) {
						alApiTitle.add(tempObject.getString("loadFromKeyword"));
						category.setVideoSource(Category.VIDEO_FROM_KEYWORD);
						category.setVideoSourceID( tempObject.getString("loadFromKeyword") );
					}else if (!tempObject.getString("loaddmkeyword").equals("")) {
						alApiTitle.add(tempObject.getString("loaddmkeyword"));
						category.setVideoSource(Category.VIDEO_FROM_DMKEYWORD);
						category.setVideoSourceID( tempObject.getString("loaddmkeyword") );
					}
					else {
						category.setVideoSource(Category.VIDEO_FROM_MANUAL);
						
					}
				}
				// Pads alApiTitle with an empty entry when the branches above added nothing, so
				// alApiTitle.size() equals array.size() after the add below. Example: pages
				// playlist P, channel C and parent X give alApiTitle P, empty, empty.
				if (alApiTitle.size() == array.size()) alApiTitle.add("");
				array.add(category);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		// The page-change listener is registered after the adapter, so later selections run
		// onPageSelected.
		mAdapter = new ImagePagerAdapter(ctx ,array);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		// array.get(index) throws if the loop built no page at index, for example when the
		// categories array is missing.
		midbar_title_tv.setText(array.get(index).getTitle());
	
		// Both branches first empty the shared lists and bind an empty VideoAdapter, so the
		// previous page's rows vanish before the new content arrives.
		if (array.get(index).hasVideo()) {
			
			apiTitle=alApiTitle.get(index).toString();
			Log.e("result", "=====apiTitle=="+apiTitle);
			meterSearch=array.get(index).getMeter();
			
			// Once a loader has made videoArray and mArray the same list, these two clears act on
			// that one list.
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter( ctx,mArray);
			lv.setAdapter( mAdapterSearch );
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			// The source and id must be set before updateListView, which picks the loader from
			// currentVideoSource and builds the URL from currentVideoSourceID.
			currentVideoSource = ( array.get(index).getVideoSource() );
			currentVideoSourceID = ( array.get(index).getVideoSourceID() ); 
			updateListView(HAS_VIDEO);
			
		}
		else{
			
			// For a parent page, currentVideoSource and currentVideoSourceID keep their previous
			// values; only the video branch changes them.
			apiTitle=alApiTitle.get(index).toString();
			Log.e("abc", "=====apiTitle =111="+apiTitle);
			meterSearch=array.get(index).getMeter();
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter( ctx,mArray);
			lv.setAdapter( mAdapterSearch );
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}	
	/**
	 * Repeats the closing step of setViewPager for the newly selected page: it sets the mid-bar
	 * title, query text and meter from the per-position lists, clears the shared video lists and
	 * reloads the list through updateListView.
	 */
	@Override
	public void onPageSelected(int position) {
		midbar_title_tv.setText( array.get(position).getTitle() );
		
		if (array.get(position).hasVideo()) {
			
			apiTitle=alApiTitle.get(position).toString();
			meterSearch=array.get(position).getMeter();
			Log.e("result", "=====apiTitle=="+apiTitle);
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter( ctx,mArray);
			lv.setAdapter( mAdapterSearch );
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			currentVideoSource = array.get(position).getVideoSource();
			currentVideoSourceID = array.get(position).getVideoSourceID();
			updateListView(HAS_VIDEO);
			
		}
		else {
			
			apiTitle=alApiTitle.get(position).toString();
			meterSearch=array.get(position).getMeter();
			Log.e("result", "=====apiTitle=="+apiTitle);
			mArray.clear();
			videoArray.clear();
			mAdapterSearch = new VideoAdapter( ctx,mArray);
			lv.setAdapter( mAdapterSearch );
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextCategory_iv:
			if (viewPager.getCurrentItem() < array.size()) {
				viewPager.setCurrentItem( viewPager.getCurrentItem()+1 );
			}
			break;
		// Previous stops at page 0; each page change made here also fires onPageSelected, which
		// reloads the list.
		case R.id.previousCategory_iv:
			if (viewPager.getCurrentItem() > 0) {
				viewPager.setCurrentItem( viewPager.getCurrentItem()-1 );
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Chooses what the list under the pager shows. For HAS_VIDEO it dispatches on
	 * currentVideoSource: Dailymotion playlist, YouTube keyword and Dailymotion keyword each have
	 * their own loader, and every other source goes to getVideos. HAS_CATEGORY builds the sublist
	 * at once from the JSON.
	 */
	public void updateListView( int listType ){
		
		
		if ( listType == HAS_VIDEO ) {
			
			
			if (currentVideoSource == Category.VIDEO_FROM_DM) {
				
				getDailyMotionVideos();
			} 
			else if (currentVideoSource == Category.VIDEO_FROM_KEYWORD) {
				getVideosSearch(currentVideoSource);
			} else if(currentVideoSource == Category.VIDEO_FROM_DMKEYWORD){
				getDailyMotionVideosFromKeyword();
			}
			else {
				getVideos( currentVideoSource );
			}
			
			
		} else if ( listType == HAS_CATEGORY ) {
			ArrayList<Category> arrayTemp = new ArrayList<Category>();
			Log.e("abc", " =====view pager selected item==== "+viewPager.getCurrentItem());
			try {
				// The page is looked up through viewPager.getCurrentItem() rather than a
				// parameter, so the pager's current item must already be the page being shown.
				JSONObject tempObject = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				Log.e("abc", " =====total length sub cat==== "+ jsonObject.getJSONArray("categories").length());
				// Each child becomes a Category with the lower-case meter, falling back to an
				// empty description when a lookup throws; any further JSON failure ends the loop
				// with the children added so far.
				for (int i = 0; i < tempObject.getJSONArray("categories").length(); i++) {
					Category category = null;
					try{
					JSONObject tempObject2 = tempObject.getJSONArray("categories").getJSONObject(i);
					Log.e("abc", " =====tempJson==== "+ tempObject2 );
				
					if (tempObject2.has("meter")) {
						category = new Category( tempObject2.getString("title"), tempObject2.getString("description"), tempObject2.getString("thumbnail") ,tempObject2.getString("meter"));
						category.controlVideos(tempObject2.getJSONArray("categories").length());
						arrayTemp.add(category);
					} else {
						category = new Category( tempObject2.getString("title"), tempObject2.getString("description"), tempObject2.getString("thumbnail") ,"0");
						category.controlVideos(tempObject2.getJSONArray("categories").length());
						arrayTemp.add(category);
					}
					
					
					}catch(JSONException e){
						JSONObject tempObject2 = tempObject.getJSONArray("categories").getJSONObject(i);
						if (tempObject2.has("meter")) {
							category = new Category( tempObject2.getString("title"), "", tempObject2.getString("thumbnail"),tempObject2.getString("meter")  );
							category.controlVideos(tempObject2.getJSONArray("categories").length());
							arrayTemp.add(category);
						} else {
							category = new Category( tempObject2.getString("title"), "", tempObject2.getString("thumbnail"),"0"  );
							category.controlVideos(tempObject2.getJSONArray("categories").length());
							arrayTemp.add(category);
						}
						
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// categoryClick, set together with this adapter, opens the tapped child in a new
			// SubCategoryActivity.
			categoryAdapter = new OverlayCategoryAdapter(ctx, arrayTemp );
			Log.e("abc", " =======arrayTemp======== "+ arrayTemp.size());
			categoryAdapter.notifyDataSetChanged();
			lv.setAdapter( categoryAdapter );
			lv.setOnItemClickListener(categoryClick);
			
		}
	}
	
	/**
	 * mArray holds the rows loaded for the current page and backs the unfiltered list;
	 * mArraySearch holds the search box's filtered subset. Both are final, so they are cleared and
	 * refilled rather than replaced.
	 */
	final ArrayList<Video> mArray=new ArrayList<Video>();
	final ArrayList<Video> mArraySearch=new ArrayList<Video>();
	
	/**
	 * Loads a YouTube channel or playlist into mArray for the current page. The request runs on a
	 * background thread and the result is bound on the UI thread. onPreExecute picks the URL parts
	 * from type, and only channel, playlist and VIDEO_FROM_DM set them.
	 */
	public void getVideos( final int type) {
		// Resets paging so the scroll listener installed below counts from the start again.
		startIndex= 0;
		offSet = 20;
		totalResult = 0;
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			
			private JSONObject serverResponseJsonObject;
			private String url_start;
			private String url_end;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				// Unbinding the adapter blanks the list while the request is in flight.
				lv.setAdapter(null);
				if (type == Category.VIDEO_FROM_CHANNEL) {
					// Channel requests use the search endpoint and playlist requests the
					// playlistItems endpoint; both ask for up to 50 results with the configured
					// API key.
					url_start = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=";
					url_end = "&maxResults=50&type=video&key="+ cfg.getSystemParameters().getYoutubeAPIKey();
				} else if (type == Category.VIDEO_FROM_PLAYLIST) {
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key="+ cfg.getSystemParameters().getYoutubeAPIKey();
				}
				else if (type == Category.VIDEO_FROM_DM) {
					url_start = "http://gdata.youtube.com/feeds/api/playlists/";
					url_end = "?v=2&alt=json";
				}
			}
			
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				// currentVideoSourceID is read when this step runs, not when the task was created.
				HttpGet httpGet = new HttpGet( url_start+currentVideoSourceID+url_end );
				
				InputStream inputStream = null;
				String result = null;
				
				try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();

					inputStream = entity.getContent();
					BufferedReader br = new BufferedReader( new InputStreamReader( inputStream ) );
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops line breaks, which JSON does not need, so the body is joined
					// into one string.
					while ( ( line = br.readLine() ) != null) {
						sb.append(line);
					}
					br.close();
					inputStream.close();
					
					result = sb.toString(); 
				
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				Log.d( "result", String.valueOf(result) );
				
				// A null result leaves mArray untouched; only the progress bar is hidden.
				if ( result != null ) {
					mArray.clear();
					videoArray.clear();
					try {
						
						serverResponseJsonObject = new JSONObject(result); 
						JSONArray entry = serverResponseJsonObject.getJSONArray("items");
						// getJSONObject throws if pageInfo is missing, and that skips binding the
						// whole list.
						totalResult = serverResponseJsonObject.getJSONObject("pageInfo").getInt("totalResults");
						
						for (int i = 0; i < entry.length(); i++) {
							
							JSONObject objectTemp = entry.getJSONObject(i);
							
							// Entries titled Deleted video are skipped. A channel search result
							// holds the id under id.videoId and a playlist item under
							// snippet.resourceId.videoId, hence the type test below.
							if (!objectTemp.getJSONObject("snippet").getString("title").equals("Deleted video")) {
								
								Video video = null;
								try{
								// throws when the description is missing
								objectTemp.getJSONObject("snippet").getString("description");

								video = new Video((type == Category.VIDEO_FROM_CHANNEL ? objectTemp.getJSONObject("id") : objectTemp.getJSONObject("snippet").getJSONObject("resourceId")).getString("videoId"), objectTemp.getJSONObject("snippet").getString("title"),objectTemp.getJSONObject("snippet").getString("description"));
								mArray.add(video);

								}
								catch (JSONException e) {
									Log.d("hata",e.getMessage());
									video = new Video((type == Category.VIDEO_FROM_CHANNEL ? objectTemp.getJSONObject("id") : objectTemp.getJSONObject("snippet").getJSONObject("resourceId")).getString("videoId"), objectTemp.getJSONObject("snippet").getString("title"),"");
									mArray.add(video);
								}
								// videoArray is pointed at mArray itself, so videoClick positions
								// match the rows bound below. If every entry is skipped, it keeps
								// pointing at its previous list.
								videoArray=null;
								videoArray=mArray;
								
								
								
								
							}
						}
						Log.e("abc", " ======= mArray 1 ======= "+mArray.size());
				// A new adapter is bound rather than the old one notified, since onPreExecute set
				// the adapter to null.
				VideoAdapter adapter=new VideoAdapter(ctx, mArray);
				
			  	lv.setAdapter(adapter);
			  	lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			  	lv.setOnItemClickListener(videoClick);
			  	lv.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {
						// onscroll state function need not to implement but for hiding warning just passing blank listener
					}
					
					@Override
					public void onScroll(AbsListView arg0, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						Log.d("firstvisible", String.valueOf(firstVisibleItem));
						// Example: with offSet 20, the first scroll that puts row 21 at the top
						// moves startIndex to 25 and offSet to 45; the counters change, but
						// nothing is fetched here.
						if( firstVisibleItem > offSet ){
							
							startIndex += 25;
							offSet += 25;
							}
							
					}
				});
				
				
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		httpAsyncTask.execute();
	}
	
	/**
	 * Runs a YouTube keyword search for the current page, using apiTitle as the query and
	 * meterSearch as maxResults, and binds the hits to mArray. Only VIDEO_FROM_KEYWORD sets
	 * url_start, and updateListView calls this method only for that source.
	 */
	public void getVideosSearch( final int type) {
		startIndex= 0;
		offSet = 20;
		totalResult = 0;
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			
			private JSONObject serverResponseJsonObject;
			private String url_start;
			
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);
				// Clearing both lists before the request leaves nothing stale to click while it
				// runs.
				mArray.clear();
				videoArray.clear();
				if (type == Category.VIDEO_FROM_KEYWORD) {
					url_start = "https://www.googleapis.com/youtube/v3/search?q="+apiTitle+"&part=snippet&type=video&maxResults="+meterSearch+"&key="+ cfg.getSystemParameters().getYoutubeAPIKey();
					
				} 
			}
			
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				Log.e("abc", "==url="+url_start);
				// Only spaces are escaped; other characters in the keyword go into the URL as they
				// are.
				HttpGet httpGet = new HttpGet( url_start.replace(" ", "%20") );
				
				InputStream inputStream = null;
				String result = null;
				
				try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();

					inputStream = entity.getContent();
					BufferedReader br = new BufferedReader( new InputStreamReader( inputStream ) );
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ( ( line = br.readLine() ) != null) {
						sb.append(line);
					}
					br.close();
					inputStream.close();
					
					result = sb.toString(); 
				
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				Log.e( "result", "======="+result );
				
				if ( result != null ) {
					mArray.clear();
					videoArray.clear();
					try {
						
						serverResponseJsonObject = new JSONObject(result); 
						JSONArray entry = serverResponseJsonObject.getJSONArray("items");
						
						Log.e("result", "===entry===="+entry);
						
						for (int i = 0; i < entry.length(); i++) {
							
							JSONObject objectTemp = entry.getJSONObject(i);
							
							if (!objectTemp.getJSONObject("snippet").getString("title").equals("Deleted video")) {
								
								Video video = null;
								try{
								// throws when the description is missing
								objectTemp.getJSONObject("snippet").getString("description");

								// Search results keep the video id under id.videoId, so no type
								// check is needed here.
								video = new Video(objectTemp.getJSONObject("id").getString("videoId"), objectTemp.getJSONObject("snippet").getString("title"),objectTemp.getJSONObject("snippet").getString("description"));
								mArray.add(video);

								}
								catch (JSONException e) {
									Log.d("hata",e.getMessage());
									video = new Video(objectTemp.getJSONObject("id").getString("videoId"), objectTemp.getJSONObject("snippet").getString("title"),"");
									mArray.add(video);
								}
								videoArray=null;
								videoArray=mArray;
								
								
								
								
							}
						}
						Log.e("abc", " ======= mArray 1 ======= "+mArray.size());
				// The new adapter is also stored in mAdapterSearch. Clicks still go through
				// videoClick, which indexes videoArray, by now the same list as mArray.
				mAdapterSearch=new VideoAdapter(ctx, mArray);
				
			  	lv.setAdapter(mAdapterSearch);
			  	lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			  	lv.setOnItemClickListener(videoClick);
			  	lv.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {
						// onscroll state function need not to implement but for hiding warning just passing blank listener
					}
					
					// This listener only logs, so the paging counters stay at their reset values
					// for keyword results.
					@Override
					public void onScroll(AbsListView arg0, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						Log.d("firstvisible", String.valueOf(firstVisibleItem));
							
					}
				});
				
				
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		httpAsyncTask.execute();
	}
	/**
	 * Appends videos to the caller's list and refreshes the caller's adapter instead of replacing
	 * either. Unlike the loaders, it neither resets the paging counters nor clears anything, and
	 * it sets the URL only for channel and playlist types. The response is read as a feed.entry
	 * array whose items carry media$group, yt$videoid and $t fields.
	 */
	public void addNewVideostoList( final ArrayList<Video> videos, final int type, final VideoAdapter adapter) {
		Log.d("startindex", String.valueOf( startIndex ));
		Log.d("totalresult", String.valueOf( totalResult ));
		
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			
			private JSONObject serverResponseJsonObject_;
			private String url_start;
			private String url_end;
			/**
			 * Inside the task this local list shadows the activity's array field.
			 */
			private ArrayList<Category> array = new ArrayList<Category>();
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar_ll.setVisibility(View.VISIBLE);
				if (type == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?channelId=";
					url_end = "&maxResults=50&type=video&key="+ cfg.getSystemParameters().getYoutubeAPIKey();
				} else if (type == Category.VIDEO_FROM_PLAYLIST) {
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key="+ cfg.getSystemParameters().getYoutubeAPIKey();
				}		
			}
			
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				HttpGet httpGet = new HttpGet(url_start+currentVideoSourceID+url_end);
				
				InputStream inputStream = null;
				String result = null;
				
				try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();

					inputStream = entity.getContent();
					BufferedReader br = new BufferedReader( new InputStreamReader( inputStream ) );
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ( ( line = br.readLine() ) != null) {
						sb.append(line);
					}
					br.close();
					inputStream.close();
					
					result = sb.toString(); 
				
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				Log.d( "result", String.valueOf(result) );
				
				if ( result != null ) {
					try {
						serverResponseJsonObject_ = new JSONObject(result); 
						JSONArray entry = serverResponseJsonObject_.getJSONObject("feed").getJSONArray("entry"); 
						for (int i = 0; i < entry.length(); i++) {
							JSONObject objectTemp = entry.getJSONObject(i);
							JSONObject objectTemp2 = objectTemp.getJSONObject("media$group");
							Video video = new Video(objectTemp2.getJSONObject("yt$videoid").getString("$t"), objectTemp.getJSONObject("title").getString("$t"),objectTemp2.getJSONObject("media$description").getString("$t"));
							videos.add(video);
						}
						// As in the loaders, videoArray becomes the caller's list itself, so click
						// positions follow the appended rows.
						videoArray=null;
						videoArray=videos;
						adapter.notifyDataSetChanged();
						
						
						
						
					  	lv.setOnItemClickListener(videoClick);
					  	lv.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView arg0, int arg1) {
								// onscroll state function need not to implement but for hiding warning just passing blank listener
							}
							
							@Override
							public void onScroll(AbsListView arg0, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
								Log.d("firstvisible", String.valueOf(firstVisibleItem));
								// Same counter stepping as in getVideos: each time the first
								// visible row passes offSet, both counters move 25 further.
								if( firstVisibleItem > offSet ){
									
									startIndex += 25;
									offSet += 25;
									}
									
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
				pBar_ll.setVisibility(View.GONE);
			}
		}
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		httpAsyncTask.execute();
	}
	
	/**
	 * Loads a Facebook interstitial for the placement in the first Facebook parameter, then opens
	 * the Dailymotion player for videoArray at position. A non-cancelable progress dialog covers
	 * the load and is dismissed on either load or error. The player starts after the ad is
	 * dismissed, or at once when the ad fails to load.
	 */
	private void showFbInterstitial(final int position){
		progress = new ProgressDialog(this);
		progress.setMessage("Loading Ad...please wait");
		progress.setCancelable(false);
		progress.show();
		
		 String[] fbInter = cfg.getAdConfigurations().getFbParamaters();
		 Log.e("abc", "========fbInter[0]=============================="+fbInter[0]);

		// The listener is attached before loadAd, so neither the load nor the error callback can
		// be missed.
		interstitialAdFB = new InterstitialAd(this,fbInter[0]);
		interstitialAdFB.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
				Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
				// position was fixed at click time, so videoArray must still hold that row when
				// the ad closes, or get throws.
				intent.putExtra("videoid",videoArray.get(position).getVideoID());
				intent.putExtra("title",videoArray.get(position).getTitle());
				Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
				startActivity(intent);		
				}
			
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				
			}
			
			@Override
			public void onError(Ad ad, AdError e) {
				progress.dismiss();
				Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);

				intent.putExtra("videoid",videoArray.get(position).getVideoID());
				intent.putExtra("title",videoArray.get(position).getTitle());
				Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
				startActivity(intent);
				
				Log.e("abc", "Interstitial ad failed to load: " + e.getErrorMessage());
			
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
				progress.dismiss();
				Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
				interstitialAdFB.show();
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				Log.e("abc", "Interstitial ad clicked!");
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
				Log.e("abc", "Interstitial ad impression logged!");
				
			}
		});

		 interstitialAdFB.loadAd();
	}
	/**
	 * Opens the tapped subcategory in a new SubCategoryActivity. It passes the whole current page
	 * object, not the child, with the tapped position as index, so the new screen's pager shows
	 * this page's children and starts on the tapped one.
	 */
	AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			
			try {
				JSONObject theJson = jsonObject.getJSONArray("categories").getJSONObject(viewPager.getCurrentItem());
				
				Intent intent = new Intent( SubCategoryActivity.this, SubCategoryActivity.class );
				Utils.analyticsEvent( tracker, Utils.CATEGORIES, Utils.CATEGORY_CLICKED, theJson.getString("title"));
				intent.putExtra("jsonObject", theJson.toString() );
				intent.putExtra("index", position);
				
				SubCategoryActivity.this.startActivity( intent );
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
  };
	/**
	 * Gives MainActivity's interstitial a fresh load before leaving; toBack does the same for the
	 * on-screen back control and then finishes.
	 */
	@Override
	public void onBackPressed() {
		MainActivity.getInstance().reloadInterstitial();
		super.onBackPressed();
	}

	public void toBack(View v){
		MainActivity.getInstance().reloadInterstitial();
		finish();
	}
	

	/**
	 * These View-taking handlers open the other screens from the menu; their public void form with
	 * a View parameter is the form Android requires for onClick handlers named in layout XML.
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
		startActivity(new Intent(this, RecommendActivity.class));
	}
	
	/**
	 * Sets the analytics tracking id and uses this node's title as the screen name before sending
	 * the app view, so each nested screen reports its own category.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Set the Tracking Id.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", title );
		// Send pageview. Page should be what identifies the screen in your app.
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}

	/**
	 * Each disabled feature hides its button inside menu_rl; buttons for enabled features keep the
	 * visibility the layout gives them.
	 */
	public void setUpNavMenuUI() {
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv)).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv)).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv)).setVisibility(View.GONE);
		}
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv)).setVisibility(View.GONE);
		}
	}

	/**
	 * The home control does not navigate; availAlert asks whether to open the developer link.
	 */
	public void toHome( View v ){
		availAlert();
	}
	
	/**
	 * Shows a yes/no dialog from more_alert; yes opens developer_link through Utils.openLink, and
	 * both buttons dismiss the dialog.
	 */
	private void availAlert(){
		
		  final Dialog dialog = new Dialog(this);
		  dialog.setContentView(R.layout.more_alert);
		  
		  
		  Button btnyes = (Button) dialog.findViewById(R.id.btnYes);
		  Button btnno = (Button) dialog.findViewById(R.id.btnNo);
		 
		  btnyes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Utils.openLink(SubCategoryActivity.this, getString(R.string.developer_link));
				dialog.dismiss();
				
			}
		});

		  btnno.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		 dialog.show();
	}
/**
 * Opens the YouTube player for videoArray at the clicked position. With ads enabled and a first
 * ad-source parameter set, it shows MainActivity's interstitial and leaves the launch to the ad
 * listener, which starts the player when the ad closes or fails to load; otherwise it starts the
 * player at once.
 */
AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		if (cfg.getAdConfigurations().isAdEnabled() && !cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.d( "clicked", "list"+String.valueOf(position) );
						Intent videoPlayerIntent = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
						// The clicked position matches videoArray because the loaders point it at
						// mArray, the list bound to the adapter.
						videoPlayerIntent.putExtra("videoid", videoArray.get(position).getVideoID());
						videoPlayerIntent.putExtra("title",videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
						startActivity(videoPlayerIntent);
					}

					@Override
					public void onAdClosed() {
						Log.d( "clicked", "list"+String.valueOf(position) );
						Intent videoPlayerIntent = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
						videoPlayerIntent.putExtra("videoid", videoArray.get(position).getVideoID());
						videoPlayerIntent.putExtra("title",videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
						startActivity(videoPlayerIntent);
					}

					@Override
					public void onAdLeftApplication() {
						
					}

					@Override
					public void onAdLoaded() {
						
					}

					@Override
					public void onAdOpened() {
						
					}

				});
		}
		else{

			Log.d( "clicked", "list"+String.valueOf(position) );
			Intent videoPlayerIntent = new Intent(SubCategoryActivity.this, YoutubeVideoPlayerActivity.class);
			videoPlayerIntent.putExtra("videoid", videoArray.get(position).getVideoID());
			videoPlayerIntent.putExtra("title",videoArray.get(position).getTitle());
			Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
			startActivity(videoPlayerIntent);

		}
		
		
	}
};
/**
 * Same as videoClick, but positions index mArraySearch, the filtered list, and a Dailymotion row
 * opens DailyMotionVideoPlayer.
 */
AdapterView.OnItemClickListener videoClickSeach = new AdapterView.OnItemClickListener() {


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// A source value of 1 picks DailyMotionVideoPlayer and any other value picks
		// YoutubeVideoPlayerActivity; the class is fixed before any ad shows, so both callbacks
		// open the same player.
		final Class<?> player = mArraySearch.get(position).getVideoSource() == 1 ? DailyMotionVideoPlayer.class : YoutubeVideoPlayerActivity.class;
		if (cfg.getAdConfigurations().isAdEnabled() && !cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.d( "clicked", "list"+String.valueOf(position) );
						Intent videoPlayerIntent = new Intent(SubCategoryActivity.this, player);
						// The row is read again inside each callback, so mArraySearch must still
						// hold it when the ad closes, and a keystroke in between rebuilds that
						// list.
						videoPlayerIntent.putExtra("videoid", mArraySearch.get(position).getVideoID());
						videoPlayerIntent.putExtra("title",mArraySearch.get(position).getTitle());
						Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , mArraySearch.get(position).getTitle() );
						startActivity(videoPlayerIntent);
					}

					@Override
					public void onAdClosed() {
						Log.d( "clicked", "list"+String.valueOf(position) );
						Intent videoPlayerIntent = new Intent(SubCategoryActivity.this, player);
						videoPlayerIntent.putExtra("videoid", mArraySearch.get(position).getVideoID());
						videoPlayerIntent.putExtra("title",mArraySearch.get(position).getTitle());
						Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , mArraySearch.get(position).getTitle() );
						startActivity(videoPlayerIntent);
					}

					@Override
					public void onAdLeftApplication() {
						
					}

					@Override
					public void onAdLoaded() {
						
					}

					@Override
					public void onAdOpened() {
						
					}

				});
		}
		else{

			Log.d( "clicked", "list"+String.valueOf(position) );
			Intent videoPlayerIntent = new Intent(SubCategoryActivity.this, player);
			videoPlayerIntent.putExtra("videoid", mArraySearch.get(position).getVideoID());
			videoPlayerIntent.putExtra("title",mArraySearch.get(position).getTitle());
			Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , mArraySearch.get(position).getTitle() );
			startActivity(videoPlayerIntent);

		}
		
		
	}
};
/**
 * Follows the same pattern for Dailymotion rows, opening DailyMotionVideoPlayer. With ads off or
 * no first ad-source parameter it goes through showFbInterstitial instead.
 */
AdapterView.OnItemClickListener DMvideoClick = new AdapterView.OnItemClickListener() {


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// Positions index videoArray, which the Dailymotion loaders point at mArray.
		if (cfg.getAdConfigurations().isAdEnabled() && !cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")) {
				MainActivity.getInstance().showInterstitial();
				MainActivity.getInstance().getAdIntance().setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						
						Log.d( "clicked", "list"+String.valueOf(position) );
						Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
						intent.putExtra("videoid",videoArray.get(position).getVideoID());
						intent.putExtra("title",videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
						startActivity(intent);						}

					@Override
					public void onAdClosed() {
						Log.d( "clicked", "list"+String.valueOf(position) );
						Intent intent = new Intent(SubCategoryActivity.this, DailyMotionVideoPlayer.class);
						intent.putExtra("videoid",videoArray.get(position).getVideoID());
						intent.putExtra("title",videoArray.get(position).getTitle());
						Utils.analyticsEvent(tracker,  Utils.VIDEOS, Utils.VIDEO_CLICKED , videoArray.get(position).getTitle() );
						startActivity(intent);						}

					@Override
					public void onAdLeftApplication() {
						
					}

					@Override
					public void onAdLoaded() {
						
					}

					@Override
					public void onAdOpened() {
						
					}

				});
		}
		else{
			
			 // The Facebook path manages its own progress dialog and opens the player once the ad
			 // is dismissed or fails.
			 showFbInterstitial(position);
        }
		
		
	}
};


/**
 * Fetches up to 100 videos of the Dailymotion playlist named by currentVideoSourceID and binds
 * them with DMvideoClick. Each item's id, title and channel become a Video marked with
 * setAsDMVideo; unlike getVideos, no deleted-title filter, choice mode or scroll listener is
 * applied.
 */
public void getDailyMotionVideos() {
startIndex= 0;
offSet = 20;
totalResult = 0;

class HttpAsyncTask extends AsyncTask<String, String, String> {

	private JSONObject serverResponseJsonObject;
	private String url_start;
	private String url_end;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pBar_ll.setVisibility(View.VISIBLE);
		lv.setAdapter(null);
		
			url_start = "https://api.dailymotion.com/playlist/";
			url_end = "/videos?limit=100";
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
		HttpGet httpGet = new HttpGet( url_start+currentVideoSourceID+url_end );
		
		InputStream inputStream = null;
		String result = null;
		
		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			inputStream = entity.getContent();
			BufferedReader br = new BufferedReader( new InputStreamReader( inputStream ) );
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ( ( line = br.readLine() ) != null) {
				sb.append(line);
			}
			br.close();
			inputStream.close();
			
			result = sb.toString(); 
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		Log.d( "result", String.valueOf(result) );
		
		if ( result != null ) {
			try {
				
				// The field mArray, which the search filter reads, holds the rows; videoArray
				// points at it for DMvideoClick.
				mArray.clear();
				serverResponseJsonObject = new JSONObject(result); 
				
				// Dailymotion returns its items in a list array; a missing list throws and leaves
				// the list unbound.
				JSONArray entry = serverResponseJsonObject.getJSONArray("list");
				
				for (int i = 0; i < entry.length(); i++) {
					
					JSONObject objectTemp = entry.getJSONObject(i);
				    
						Video video = null;
						try{
						// The channel field fills the Video's third argument, the slot the YouTube
						// loaders fill with the description.
						video = new Video(objectTemp.getString("id"), objectTemp.getString("title"),objectTemp.getString("channel"));
						video.setAsDMVideo();
						mArray.add(video);

						}
						catch (JSONException e) {
							Log.d("hata",e.getMessage());
							video = new Video(objectTemp.getString("id"), objectTemp.getString("title"), objectTemp.getString("channel"));
							video.setAsDMVideo();
							mArray.add(video);
						}
						videoArray=null;
						videoArray=mArray;
				}
				Log.e("abc", " =========mArray22===== "+mArray.size());
				VideoAdapter adapter=new VideoAdapter(ctx, mArray);
				
			  	lv.setAdapter(adapter);
			  	lv.setOnItemClickListener(DMvideoClick);

				} catch (JSONException e) {
					e.printStackTrace();
				} 
		}
		pBar_ll.setVisibility(View.GONE);
	}
}
HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
httpAsyncTask .execute();
}
/**
 * Container for the Facebook banner; onCreate assigns it and makes it visible only when Facebook
 * ads are enabled.
 */
private LinearLayout linearlayout;

/**
 * Adds a BANNER_HEIGHT_50 Facebook banner for the placement in the second Facebook parameter to
 * linearlayout and then loads it; load errors are only logged.
 */
private void showFbBanner() {
		 String[] fbBanner = cfg.getAdConfigurations().getFbParamaters();
		 Log.e("abc", "========fbBanner[1]=============================="+fbBanner[1]);
		 
		 // Instantiate an AdView view
		 com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, fbBanner[1], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		 linearlayout.addView(adView);
		 adView.setAdListener(new com.facebook.ads.AdListener() {
			  
			  @Override
			  public void onError(Ad ad, AdError error) {
			    Log.e("abc", "=====Banner==error===="+error.getErrorMessage());
			  }
			  
			  @Override
			  public void onAdLoaded(Ad arg0) {
			  }
			  
			  @Override
			  public void onAdClicked(Ad arg0) {
			  }

			  @Override
			  public void onLoggingImpression(Ad arg0) {
			  }
			});
		 adView.loadAd();
}

/**
 * Searches Dailymotion for the keyword in currentVideoSourceID, asking for the id, channel,
 * thumbnail and title of up to 100 videos, and fills mArray the same way getDailyMotionVideos
 * does.
 */
public void getDailyMotionVideosFromKeyword() {
    startIndex= 0;
    offSet = 20;
    totalResult = 0;
    
    class HttpAsyncTask extends AsyncTask<String, String, String> {
      
      private JSONObject serverResponseJsonObject;
      private String url_start;
      private String url_end;
      
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        pBar_ll.setVisibility(View.VISIBLE);
        lv.setAdapter(null);
        
        url_start = "https://api.dailymotion.com/videos?fields=id,channel,thumbnail_url%2Ctitle&search=";
        url_end = "&limit=100";
      }
      
      @Override
      protected String doInBackground(String... params) {
        CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
        // Only spaces in the keyword are escaped before it goes into the search URL.
        HttpGet httpGet = new HttpGet( url_start+currentVideoSourceID.replace(" ", "%20") +url_end );
        
        InputStream inputStream = null;
        String result = null;
        
        try {
          HttpResponse response = httpClient.execute(httpGet);
          HttpEntity entity = response.getEntity();

          inputStream = entity.getContent();
          BufferedReader br = new BufferedReader( new InputStreamReader( inputStream ) );
          StringBuilder sb = new StringBuilder();
          String line = null;
          while ( ( line = br.readLine() ) != null) {
            sb.append(line);
          }
          br.close();
          inputStream.close();
          
          result = sb.toString(); 
        
        } catch (ClientProtocolException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return result;
      }
      
      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        
        Log.d( "result", String.valueOf(result) );
        
        if ( result != null ) {
          try {
            
            mArray.clear();
            serverResponseJsonObject = new JSONObject(result); 
            
            JSONArray entry = serverResponseJsonObject.getJSONArray("list");
            
            for (int i = 0; i < entry.length(); i++) {
              
              JSONObject objectTemp = entry.getJSONObject(i);
                  
                Video video = null;
                try{
                video = new Video(objectTemp.getString("id"), objectTemp.getString("title"),objectTemp.getString("channel"));
                video.setAsDMVideo();
                mArray.add(video);

                }
                catch (JSONException e) {
                  Log.d("hata",e.getMessage());
                  video = new Video(objectTemp.getString("id"), objectTemp.getString("title"), objectTemp.getString("channel"));
                  video.setAsDMVideo();
                  mArray.add(video);
                }
                videoArray=null;
                videoArray=mArray;
            }
            Log.e("abc", " =========mArray22===== "+mArray.size());
            VideoAdapter adapter=new VideoAdapter(ctx, mArray);
            
              lv.setAdapter(adapter);
              // DMvideoClick suits these Dailymotion rows; the search box's empty-filter branch
              // picks the same listener for this source.
              lv.setOnItemClickListener(DMvideoClick);

            } catch (JSONException e) {
              e.printStackTrace();
            } 
        }
        pBar_ll.setVisibility(View.GONE);
      }
    }
    HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
    httpAsyncTask .execute();
  }

}
