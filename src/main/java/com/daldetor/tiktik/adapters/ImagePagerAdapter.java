/*
 * Gives a ViewPager one ImageView per category, each filled asynchronously from the thumbnail URL
 * by ImageLoader. The ImageView itself is the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same object.
 */
package com.daldetor.tiktik.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldetor.tiktik.models.Category;
import com.daldetor.tiktik.utils.ImageLoader;

import java.util.ArrayList;

/**
 * A page a category, showing its thumbnail.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Context ctx;
	private final ArrayList<Category> categories;

	public ImagePagerAdapter(Context ctx, ArrayList<Category> categories) {
		this.ctx = ctx;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are not recycled: each call builds a new ImageView, and a null or empty thumbnail
		// leaves it blank because ImageLoader.load then starts no download.
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.load(iv, categories.get(position).getThumbnail());
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
