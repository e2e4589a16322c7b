package com.daldetor.tiktik.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Utils {

	public static final String FAVOURITE_VIDEOS = "Favourite videos";
	public static final String VIDEOS = "Videos";
	public static final String CATEGORIES = "Categories";
	public static final String VIDEO_CLICKED = "Video clicked";
	public static final String VIDEO_REMOVED = "Video removed";
	public static final String CATEGORY_CLICKED = "Category clicked";

	public static void savePrefs(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	public static void analyticsEvent(EasyTracker tracker, String category, String action, String label) {
		tracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}
}
