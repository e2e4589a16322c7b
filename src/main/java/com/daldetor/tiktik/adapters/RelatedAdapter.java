/*
 * Binds the list of Redirects to a RecyclerView. Each holder looks up its thumbnail and title
 * views once. onBindViewHolder sets the text, starts the image load and attaches a listener that
 * passes the entry's playstore link to Utils.openLink. The caller's list is read in place.
 */
package com.daldetor.tiktik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetor.tiktik.R;
import com.daldetor.tiktik.models.Redirects;
import com.daldetor.tiktik.utils.ImageLoader;
import com.daldetor.tiktik.utils.Utils;

import java.util.ArrayList;

/**
 * The sideways row of other apps: a tap opens the app's store link.
 */
public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.ViewHolder> {

	private final Context ctx;
	private final ArrayList<Redirects> redirects;

	public RelatedAdapter(Context ctx, ArrayList<Redirects> redirects) {
		this.ctx = ctx;
		this.redirects = redirects;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_related, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The entry is final so the anonymous listener can capture it. Each bind replaces the
		// holder's earlier listener, so a recycled row opens the link of the entry it now shows.
		final Redirects redirect = redirects.get(position);
		holder.title.setText(redirect.title);
		ImageLoader.load(holder.thumbnail, redirect.thumbnail);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openLink(ctx, redirect.playstore);
			}
		});
	}

	@Override
	public int getItemCount() {
		return redirects.size();
	}

	/**
	 * Looking the views up once here saves two findViewById calls on every bind.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView thumbnail;
		final TextView title;

		ViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.row_thumbnail_iv);
			title = (TextView) itemView.findViewById(R.id.row_title_tv);
		}
	}
}
