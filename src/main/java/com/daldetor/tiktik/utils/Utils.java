/*
 * Static helpers used across the app: the event names passed to analyticsEvent, a preference
 * writer whose values Configurations reads back with getString, and a link opener.
 */
package com.daldetor.tiktik.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
		// Values are always stored as strings, because Configurations reads every key with
		// getString. commit writes synchronously, so the value is stored once the call returns.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	public static void analyticsEvent(EasyTracker tracker, String category, String action, String label) {
		// The event value is null, so only the category, action and label are sent.
		tracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}

	/** Opens url in an app that can show it; with no such app (no store, say) nothing opens. */
	public static void openLink(Context ctx, String url) {
		try {
			// ACTION_VIEW with the parsed URI lets the system pick which app handles the link.
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
