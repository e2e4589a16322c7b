package com.daldetor.tiktik.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The Dailymotion player: Dailymotion's embed page of one video in a WebView.
 */
public class DMWebVideoView extends WebView {

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setVideoId(String videoId, boolean autoPlay) {
		loadUrl("https://www.dailymotion.com/embed/video/" + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
	}

	/**
	 * Stops the video and leaves the player.
	 */
	public void handleBackPress(Activity activity) {
		loadUrl("about:blank");
		activity.finish();
	}
}
