/*
 * Backs a list of categories. getView inflates row_category only when the list offers no recycled
 * row, then fills the title, description and thumbnail from the Category at that position. The
 * adapter reads the caller's list in place, so whoever changes that list must notify the adapter.
 */
package com.daldetor.tiktik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetor.tiktik.R;
import com.daldetor.tiktik.models.Category;
import com.daldetor.tiktik.utils.ImageLoader;

import java.util.ArrayList;

/**
 * A category a row: its thumbnail, title and description.
 */
public class OverlayCategoryAdapter extends BaseAdapter {

	private final Context ctx;
	private final ArrayList<Category> categories;

	public OverlayCategoryAdapter(Context ctx, ArrayList<Category> categories) {
		this.ctx = ctx;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row has every field rewritten below, so no text from its earlier category
		// stays. ImageLoader's tag check keeps a late image from landing on the reused row.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.row_category, parent, false);
		}
		Category category = categories.get(position);
		((TextView) convertView.findViewById(R.id.row_title_tv)).setText(category.getTitle());
		((TextView) convertView.findViewById(R.id.row_desc_tv)).setText(category.getDescription());
		ImageLoader.load((ImageView) convertView.findViewById(R.id.row_thumbnail_iv), category.getThumbnail());
		return convertView;
	}
}
