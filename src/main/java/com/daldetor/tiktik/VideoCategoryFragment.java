/*
 * Shows a vertical list of video categories fetched as JSON from the configured video URL, plus a
 * horizontal strip of redirect entries fetched from a URL in string resources. Each list is loaded
 * by its own AsyncTask started from onCreateView: the task reads the whole response on a
 * background thread, then parses it and installs an adapter in onPostExecute on the UI thread.
 * Tapping a category first runs an interstitial ad, either the one owned by MainActivity or a
 * Facebook one built here. Only when that ad closes or fails does it open SubCategoryActivity with
 * the full category JSON and the tapped position. Analytics screen tracking starts and stops with
 * the fragment's onStart and onStop.
 */
package com.daldetor.tiktik;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.daldetor.tiktik.adapters.OverlayCategoryAdapter;
import com.daldetor.tiktik.adapters.RelatedAdapter;
import com.daldetor.tiktik.models.Category;
import com.daldetor.tiktik.models.Configurations;
import com.daldetor.tiktik.models.Redirects;
import com.daldetor.tiktik.utils.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryFragment extends Fragment {
    
    /**
     * Built in the categories task's onPostExecute; stays null until that response parses.
     */
    OverlayCategoryAdapter adapter;
    
    public EasyTracker tracker;
    public Configurations cfg;
    
    /**
     * Shared between showFbInterstitial and its ad listener, which dismisses it when the ad loads
     * or fails.
     */
    ProgressDialog progress;
    
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    
    /**
     * Kept as a field so that onAdLoaded can call show() on the same instance that was loaded;
     * each tap replaces it.
     */
    InterstitialAd interstitialAdFB;
    /**
     * Category list; its adapter and click listener are set only after the categories response
     * parses.
     */
    ListView lv;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.video_category_fragment, container, false);
        // Read before both requests because it supplies the video URL, the redirect switch and,
        // later, the ad settings and the analytics id.
        cfg = new Configurations(getActivity());
        
        Log.e("abc", " ======== ");
        lv = (ListView)rootView.findViewById(R.id.listView);
        
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        
        
        // The horizontal layout makes the redirect entries scroll sideways as a strip.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        
        // Only visibility depends on this switch; the redirect request below runs either way.
        if(cfg.getAdConfigurations().isRedirectEnable()){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
        }
        
        
        getCategories(cfg.getSystemParameters().getVideoURL());

        // Must be set here, before onStart, because onStart uses tracker without a null check.
        tracker = EasyTracker.getInstance(getActivity());

        Log.e("abc", " ====111==== ");
        getRedirects();
        
        
        return rootView;
    }
    
        
    /**
     * Starts an asynchronous GET of param and, on success, fills lv with categories; it returns at
     * once, before any data arrives.
     */
    public void getCategories(String param) {
        final String    videoURL = param;
        class HttpAsyncTask extends AsyncTask<String, String, String> {
                 JSONObject serverResponseJsonObject;
            /**
             * Holds one Category per element of the JSON categories array, in array order, so a
             * list position equals the JSON index the click handler sends on.
             */
            private ArrayList<Category> array   =   new ArrayList<Category>();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {


                CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
                HttpGet request = new HttpGet(videoURL);

                Log.e("abc", " ====videoURL==== "+videoURL);
                try {
                    HttpResponse response = httpClient.execute(request);
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();

                     

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();

                    String line;
                    // readLine strips line breaks, so the body is joined into one line, which does
                    // not change how the JSON parses.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    reader.close();
                    inputStream.close();

                    return builder.toString();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
 

                // Null marks a failed request; onPostExecute then leaves the list without an
                // adapter.
                String result = null;

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                /**
                 * In this method the serverResponseJSONObject is created from String result
                 */
                Log.e("result","===================categories=================="+result);
                // Runs on the UI thread, so touching lv and the adapter here is allowed.
                if (result != null) {
                    try {
                        serverResponseJsonObject =   new JSONObject(result);
                        // A missing categories key throws straight to the outer catch, so no
                        // adapter is set.
                        JSONArray jsonArray = serverResponseJsonObject.getJSONArray("categories");
                        for (int i = 0; i < jsonArray.length(); i++) {
try{
                            // Meter is optional; without it the category gets "0" in that slot.
                            if(jsonArray.getJSONObject(i).has("Meter")) {
                                Category category;
                                category = new Category(jsonArray.getJSONObject(i).getString("title"),
                                        jsonArray.getJSONObject(i).getString("description"),
                                        jsonArray.getJSONObject(i).getString("thumbnail"),
                                        jsonArray.getJSONObject(i).getString("Meter")
                                );


                                // The element's nested categories array must exist; only its
                                // length is passed on, so an element with three sub-categories
                                // passes 3.
                                category.controlVideos(jsonArray.getJSONObject(i).getJSONArray("categories").length());
                                array.add(category);
                            }

                            else {

                                Category category;
                                category = new Category(jsonArray.getJSONObject(i).getString("title"),
                                        jsonArray.getJSONObject(i).getString("description"),
                                        jsonArray.getJSONObject(i).getString("thumbnail"),
                                        "0"
                                );


                                category.controlVideos(jsonArray.getJSONObject(i).getJSONArray("categories").length());
                                array.add(category);
                            }

                        }catch (JSONException e){

                            // Second attempt for an element whose first read threw, this time with
                            // an empty description. If title, thumbnail or the nested categories
                            // array is missing, this throws again, leaves the loop and lands in
                            // the outer catch, so no list is shown at all.
                            if(jsonArray.getJSONObject(i).has("Meter")) {
                                Category category;
                                category = new Category(jsonArray.getJSONObject(i).getString("title"),
                                        "",
                                        jsonArray.getJSONObject(i).getString("thumbnail"),
                                        jsonArray.getJSONObject(i).getString("Meter"));


                                category.controlVideos(jsonArray.getJSONObject(i).getJSONArray("categories").length());
                                array.add(category);
                            }

                            else {

                                Category category;
                                category = new Category(jsonArray.getJSONObject(i).getString("title"),
                                        "",
                                        jsonArray.getJSONObject(i).getString("thumbnail"),
                                    "0"
                                        );


                                category.controlVideos(jsonArray.getJSONObject(i).getJSONArray("categories").length());
                                array.add(category);
                            }
                        }
                        }

                        // Built only after the loop has handled every element.
                        adapter     =   new OverlayCategoryAdapter(getActivity(), array);
                        lv.setAdapter(adapter);


                        

                        // Replaced whenever a new categories response arrives; it reads
                        // serverResponseJsonObject from this task.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    final int arg2, long arg3) {

                                // With ads enabled and a first ad-source parameter, navigation
                                // waits for the interstitial to close or fail to load. With ads
                                // disabled or no first ad-source parameter, the Facebook
                                // interstitial path is taken.
                                if(cfg.getAdConfigurations().isAdEnabled() && !cfg.getAdConfigurations().getAdSourceParameters()[0].equals("")){

                                    Log.e("abc", "===================array===================="+array.size());
                                    Log.e("abc", "===================arg2===================="+arg2);
                                    // The listener is set on MainActivity's shared ad instance
                                    // right after showInterstitial, replacing any earlier one, so
                                    // the latest tap decides which index is opened.
                                    MainActivity.getInstance().showInterstitial();
                                    MainActivity.getInstance().getAdIntance().setAdListener(new AdListener(){
                                        @Override
                                        public void onAdClosed() {
                                            Log.e("abc", "===================arg2=12==================="+arg2);
                                            // The whole server JSON plus the tapped position go to
                                            // SubCategoryActivity, which picks its category by
                                            // that index.
                                            Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                                            intent.putExtra("jsonObject", serverResponseJsonObject.toString());
                                            intent.putExtra("index", arg2);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdLeftApplication() {

                                        }

                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int arg0) {
                                            Log.e("abc", "===================arg2=11==================="+arg2);
                                            // Same navigation as onAdClosed, so a failed ad still
                                            // lets the user through.
                                            Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                                            intent.putExtra("jsonObject", serverResponseJsonObject.toString());
                                            intent.putExtra("index", arg2);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdOpened() {

                                        }

                                    });

                                }else{
                                    Log.e("abc", "===================arg2=13==================="+arg2);
                                    // The JSON is passed as a string because the Facebook listener
                                    // captures only final values.
                                    showFbInterstitial(serverResponseJsonObject.toString(), arg2);
                                }
                            }

                        });

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        // A new task object is made on each call because an AsyncTask instance can run only once.
        HttpAsyncTask task = new HttpAsyncTask();
        task.execute();
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        // &tid is the Analytics tracking id and &cd the screen name; both are set before the app
        // view hit is sent so that the hit carries them.
        tracker.set("&tid",cfg.getSystemParameters().getAnalyticsId());
        tracker.set("&cd","VIDEO CATEGORY SCREEN");
        tracker.send(MapBuilder.createAppView().build());
        tracker.activityStart(getActivity());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with activityStart in onStart.
        tracker.activityStop(getActivity());
    }
    
    
    /**
     * Fetches the redirect list from the URL in string resources and fills the horizontal strip.
     */
    public void getRedirects() {

        class HttpAsyncTask extends AsyncTask<String, String, String> {
            private JSONObject redirectObject;
            private ArrayList<Redirects> array1 = new ArrayList<Redirects>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls) {

                CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
                HttpGet request = new HttpGet(
                        getString(R.string.redirect_url));

                try {
                    HttpResponse response = httpClient.execute(request);
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();



                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    reader.close();
                    inputStream.close();

                    return builder.toString();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // An empty body fails to parse in onPostExecute and is caught by the outer catch,
                // so the strip stays without an adapter.
                String result = "";

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        redirectObject = new JSONObject(result);
                        JSONArray jsonArray = redirectObject.getJSONArray("redirects");
                        // Unlike in the category parser, an entry missing title, thumbnail or
                        // playstore is only logged and skipped, so the remaining entries still
                        // show.
                        for (int i = 0; i <= jsonArray.length() - 1; i++) {
                            try {

                                Redirects ff = new Redirects();
                                ff.title = jsonArray.getJSONObject(i).getString("title");
                                ff.thumbnail = jsonArray.getJSONObject(i).getString("thumbnail");
                                ff.playstore = jsonArray.getJSONObject(i).getString("playstore");

                                array1.add(ff);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        RelatedAdapter adapter = new RelatedAdapter(getActivity(), array1);
                        mRecyclerView.setAdapter(adapter);



                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        HttpAsyncTask task = new HttpAsyncTask();
        task.execute();

    }

    
    /**
     * Returns the lowercase hex MD5 of s, encoded with the platform default charset, or "" if MD5
     * is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255: byte -1 becomes 255 and
                // prints "ff" instead of "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads one-digit values: byte 10 gives "a", padded to "0a", so each byte adds
                // exactly two characters and the result is 32 characters long.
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
     * Shows a blocking progress dialog and loads a Facebook interstitial, using the first
     * configured Facebook parameter as its placement id. SubCategoryActivity opens with jsonObject
     * and arg2 once the ad is dismissed or fails to load.
     */
    private void showFbInterstitial(final String jsonObject,final int arg2 ) {
        progress = new ProgressDialog(getActivity());
        progress.setMessage("Loading Ad...please wait");
        // Not cancelable, so the user waits until onAdLoaded or onError dismisses it.
        progress.setCancelable(false);
        
        
        progress.show();
        
        String[] fbInter = cfg.getAdConfigurations().getFbParamaters();
        Log.e("abc", "========fbInter[0]=============================="+fbInter[0]);
        // Instantiate an InterstitialAd object.
        interstitialAdFB = new InterstitialAd(getActivity(), fbInter[0]);
        
        
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The dialog was already dismissed in onAdLoaded, so only navigation remains.
                Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                intent.putExtra("jsonObject", jsonObject);
                intent.putExtra("index", arg2  );
                startActivity(intent);
            }
            
            @Override
            public void onError(Ad ad, AdError adError) {
                // Dismissed before navigating so that the dialog does not stay over the screen.
                progress.dismiss();
                Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                intent.putExtra("jsonObject", jsonObject);
                intent.putExtra("index", arg2  );
                startActivity(intent);


                Log.e("abc","Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                progress.dismiss();
                Log.e("abc","Interstitial ad is loaded and ready to be displayed!");
                // The ad is displayed only here, after loading finishes.
                interstitialAdFB.show();
            }
            
            @Override
            public void onAdClicked(Ad ad) {
                Log.e("abc","Interstitial ad clicked!");
            }
            
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("abc","Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        // Loading is asynchronous; the listener above drives every step that follows.
        interstitialAdFB.loadAd();

    }
}
