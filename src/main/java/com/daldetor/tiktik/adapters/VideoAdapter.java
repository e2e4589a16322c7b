/*
 * Base adapter for video lists. getView fills each row and sends taps on the favourite icon
 * through two hooks, favouriteIcon and onFavouriteClick, which FavouriteVideoAdapter overrides to
 * turn adding into removing. The list and the Database helper are protected so that those
 * overrides can edit both.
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
import com.daldetor.tiktik.database.Database;
import com.daldetor.tiktik.models.Video;

import java.util.ArrayList;

/**
 * A video a row: its title and description, and a control that adds it to the favourite videos.
 */
public class VideoAdapter extends BaseAdapter {

	protected final Context ctx;
	protected final ArrayList<Video> videos;
	protected final Database db;

	public VideoAdapter(Context ctx, ArrayList<Video> videos) {
		this.ctx = ctx;
		this.videos = videos;
		// Each adapter gets its own Database helper; SQLiteOpenHelper opens the file on the first
		// read or write.
		this.db = new Database(ctx);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.row_video, parent, false);
		}
		Video video = videos.get(position);
		((TextView) convertView.findViewById(R.id.row_title_tv)).setText(video.getTitle());
		((TextView) convertView.findViewById(R.id.row_desc_tv)).setText(video.getDescription());
		ImageView favourite = (ImageView) convertView.findViewById(R.id.row_fav_iv);
		// The icon and the listener are set on every bind, so a recycled row never keeps the
		// earlier row's position or icon.
		favourite.setImageResource(favouriteIcon());
		favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFavouriteClick(position);
			}
		});
		return convertView;
	}

	protected int favouriteIcon() {
		return R.drawable.ic_fav_add;
	}

	protected void onFavouriteClick(int position) {
		// Adding a video that is already a favourite changes nothing, because addFavouriteVideo
		// ignores the unique video_id conflict; the shown list is left as it is.
		db.addFavouriteVideo(videos.get(position));
	}
}
