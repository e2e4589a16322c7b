package com.daldetor.tiktik.adapters;

import android.content.Context;

import com.daldetor.tiktik.models.Category;

import java.util.ArrayList;

/**
 * The user's own channels and playlists, in the rows of OverlayCategoryAdapter.
 */
public class OverlayCategoryAdapter2 extends OverlayCategoryAdapter {

	public OverlayCategoryAdapter2(Context ctx, ArrayList<Category> categories) {
		super(ctx, categories);
	}
}
