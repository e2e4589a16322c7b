package com.daldetor.tiktik;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Plays the YouTube video whose id it is given ("videoid") in YouTube's embed player, under its
 * title ("title").
 */
public class YoutubeVideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtubeplayer);

		((TextView) findViewById(R.id.title_text_tv)).setText(getIntent().getStringExtra("title"));

		WebView player = (WebView) findViewById(R.id.yt_player);
		player.getSettings().setJavaScriptEnabled(true);
		player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid") + "?autoplay=1");
	}

	/**
	 * Reloads MainActivity's interstitial before leaving, as the Dailymotion player does, so that
	 * the next video tap can show it.
	 */
	@Override
	public void onBackPressed() {
		MainActivity.getInstance().reloadInterstitial();
		super.onBackPressed();
	}
}
