/*
 * Reuses VideoAdapter's rows for the favourite list and overrides its two hooks. The icon becomes
 * the remove one, and a tap deletes the video from the shown list and the database, logs an
 * analytics event and redraws.
 */
package com.daldetor.tiktik.adapters;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.daldetor.tiktik.R;
import com.daldetor.tiktik.models.Video;
import com.daldetor.tiktik.utils.Utils;

import java.util.ArrayList;

/**
 * A favourite video a row; its control removes the video from the favourites.
 */
public class FavouriteVideoAdapter extends VideoAdapter {

	private final EasyTracker tracker;

	public FavouriteVideoAdapter(Context ctx, ArrayList<Video> videos, EasyTracker tracker) {
		super(ctx, videos);
		this.tracker = tracker;
	}

	@Override
	protected int favouriteIcon() {
		return R.drawable.ic_fav_remove;
	}

	@Override
	protected void onFavouriteClick(int position) {
		// The position was captured in getView, and it matches the list only because
		// notifyDataSetChanged follows every removal.
		Video video = videos.remove(position);
		db.removeFavouriteVideo(video.getVideoID());
		Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_REMOVED, video.getTitle());
		notifyDataSetChanged();
	}
}
