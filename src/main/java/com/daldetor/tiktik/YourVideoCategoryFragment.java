/*
 * Lists the user's favourite channels stored in the local Database and, on a tap, opens
 * SubCategoryActivity with a JSON document built from those favourites and the tapped position.
 * onCreateView fills the list only when the database has rows. onResume rebuilds it from the
 * database every time, so changes made elsewhere show up when the screen returns.
 * createJSONFromArray produces the same shape as the server category feed, so SubCategoryActivity
 * can treat favourites like fetched categories. Analytics screen tracking follows onStart and
 * onStop.
 */
package com.daldetor.tiktik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.daldetor.tiktik.adapters.OverlayCategoryAdapter2;
import com.daldetor.tiktik.database.Database;
import com.daldetor.tiktik.models.Category;
import com.daldetor.tiktik.models.Configurations;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourVideoCategoryFragment extends Fragment {
    
    /**
     * Each onCreateView and onResume replaces it.
     */
    public OverlayCategoryAdapter2 adapter;
    /**
     * Reloaded from the database in onResume; click positions index into it.
     */
    public ArrayList<Category> categories;
    public Configurations cfg;
    
    /**
     * Set only in onCreateView and only when favourites exist; onResume does not update it.
     */
    public int totalCategories;
    
    ListView lv;
    
    Database db;
    
    
    InterstitialAd mInterstitialAd;
    public EasyTracker tracker;
    
    /**
     * Static, holding the application context rather than the activity, and it outlives this
     * fragment instance.
     */
    public static Context ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.yourvideo_category_fragment, container, false);

        Log.e("abc", " ====222==== ");
        db  =   new Database(getActivity().getApplicationContext());
        
        ctx = getActivity().getApplicationContext();
        
        lv = (ListView) rootView.findViewById(R.id.listView);
        
        cfg =   new Configurations(getActivity());
        
        // With no favourites the list gets no adapter here; onResume, which follows onCreateView,
        // sets one anyway.
        if(db.getFavouriteChannelsRowCount() > 0){
            totalCategories =   db.getFavouriteChannels().size();
            categories  =   db.getFavouriteChannels();
            adapter = new OverlayCategoryAdapter2(getActivity(), categories);
            lv.setAdapter(adapter);
            
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        final int arg2, long arg3) {
                    if(arg2%2 == 0){
                        
                        Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                        // The JSON is rebuilt from a fresh database query at tap time, so the
                        // position matches the right entry only while the favourites keep the
                        // order shown in the list.
                        intent.putExtra("jsonObject", createJSONFromArray().toString());
                        intent.putExtra("index", arg2);
                        startActivity(intent);
                        
                        
                    }else{
                        Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                        intent.putExtra("jsonObject", createJSONFromArray().toString());
                        intent.putExtra("index", arg2);
                        startActivity(intent);
                    }
                    
                    
                    
                    
                }
                
            });
            
        }
        Log.e("abc", " ====2222222==== ");
        
        tracker = EasyTracker.getInstance(getActivity());

        return rootView;
    }
    
    
    /**
     * Builds an object with a resource title and a categories array holding one entry per
     * favourite, in database order. Each entry gets empty videos and categories arrays and its
     * video source id under loadFromPlaylist or loadFromChannel, with the other key set to an
     * empty string. For example, a playlist favourite with id P yields loadFromPlaylist P and
     * loadFromChannel "".
     */
    public JSONObject createJSONFromArray(){
        ArrayList<Category> array =   db.getFavouriteChannels();
        JSONObject  jobj    =   null;
        try {
            // Created before any put, so if a put throws, the partly filled object is returned
            // rather than null.
            jobj = new JSONObject();
            JSONArray   jarr    =   new JSONArray();
            JSONArray jarrV =   new JSONArray();
            JSONArray jarrC =   new JSONArray();
            jobj.put("title", getString(R.string.json_title));
            
            
            
            for(int i=0; i < array.size();i++){
                JSONObject  jobjCategories  =   new JSONObject();
                jobjCategories.put("title", array.get(i).getTitle());
                jobjCategories.put("description", array.get(i).getDescription());
                jobjCategories.put("thumbnail", array.get(i).getThumbnail());
                
                // The same two empty arrays are shared by every entry and are never filled.
                jobjCategories.put("videos", jarrV);
                jobjCategories.put("categories", jarrC);
                if(array.get(i).getVideoSource() == Category.VIDEO_FROM_PLAYLIST){
                    jobjCategories.put("loadFromPlaylist", array.get(i).getVideoSourceID());
                    jobjCategories.put("loadFromChannel", "");
                }else{
                    jobjCategories.put("loadFromChannel", array.get(i).getVideoSourceID());
                    jobjCategories.put("loadFromPlaylist", "");
                }
                
                jarr.put(jobjCategories);
            }
            
            
            
            
            
            jobj.put("categories", jarr);
            
            
            
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }
    
    /**
     * Same MD5 hex helper as in VideoCategoryFragment: two lowercase hex digits per byte, or "" if
     * MD5 is unavailable.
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
    

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onres\ufffdme","calisti");
        // Runs after onCreateView and on every return to the screen, so the list always shows the
        // current favourites.
        categories  =   db.getFavouriteChannels();
        
        adapter =   null;
        adapter = new OverlayCategoryAdapter2(getActivity(), categories);
        lv.setAdapter(adapter);
        
        // The listener is set again with the new adapter and behaves like the one in onCreateView.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int arg2, long arg3) {
                if(arg2%2 == 0){
                    
                    Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                    intent.putExtra("jsonObject", createJSONFromArray().toString());
                    intent.putExtra("index", arg2);
                    startActivity(intent);
                    
                    
                }else{
                    Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                    intent.putExtra("jsonObject", createJSONFromArray().toString());
                    intent.putExtra("index", arg2);
                    startActivity(intent);
                }
                
                
            }
            
        });
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // tracker and cfg come from onCreateView, which runs before onStart.
        tracker.set("&tid",cfg.getSystemParameters().getAnalyticsId());
        tracker.set("&cd","YOUR VIDEO CATEGORY SCREEN");
        tracker.send(MapBuilder.createAppView().build());
        tracker.activityStart(getActivity());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        tracker.activityStop(getActivity());
    }
    
    
    
    String deviceId;
}
