/*
 * Each load call tags the ImageView with its URL and starts a one-off task on the shared thread
 * pool. The task downloads through the shared CustomHttpClient, decodes a Bitmap, and back on the
 * main thread sets it only if the view's tag still matches.
 */
package com.daldetor.tiktik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

/**
 * Fills an ImageView with the image at a URL, downloaded off the main thread.
 */
public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {

	private final ImageView iv;
	private final String url;

	private ImageLoader(ImageView iv, String url) {
		this.iv = iv;
		this.url = url;
	}

	public static void load(ImageView iv, String url) {
		// The tag is set even when the URL is empty, so an earlier download still pending for this
		// view no longer matches and is dropped.
		iv.setTag(url);
		if (url != null && !url.equals("")) {
			new ImageLoader(iv, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			InputStream is = CustomHttpClient.getCustomHttpClient().execute(new HttpGet(url)).getEntity().getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			// A network failure gives null, as does data that decodeStream cannot decode, and
			// onPostExecute then leaves the view untouched.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A recycled row may show another URL by now.
		if (bitmap != null && url.equals(iv.getTag())) {
			iv.setImageBitmap(bitmap);
		}
	}
}
