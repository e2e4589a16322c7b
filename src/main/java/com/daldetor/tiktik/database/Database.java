/*
 * Keeps two SQLite tables through SQLiteOpenHelper: favourite_videos, unique on video_id, and
 * favourite_channels, where only id is unique. Each add method maps a model's getters to columns,
 * and each get method reads every row back in id order into new model objects. The helper opens or
 * creates the file on first use, so the methods need no set-up call. Dailymotion videos are stored
 * as source 1 and come back through setAsDMVideo.
 */
package com.daldetor.tiktik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldetor.tiktik.models.Category;
import com.daldetor.tiktik.models.Video;

import java.util.ArrayList;

/**
 * The favourite videos, and the favourite channels: the YouTube channels and playlists that the
 * user added. Both are listed in the order they were added.
 */
public class Database extends SQLiteOpenHelper {

	/**
	 * Raising the version makes SQLiteOpenHelper call onUpgrade instead of onCreate on devices
	 * that already have the file.
	 */
	private static final String DATABASE_NAME = "tiktik.db";
	private static final int DATABASE_VERSION = 1;

	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the file does not exist yet. The AUTOINCREMENT id gives the
		// insertion order that both getters sort by, and UNIQUE on video_id is what lets the
		// CONFLICT_IGNORE insert drop duplicates.
		db.execSQL("CREATE TABLE favourite_videos (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, title TEXT, description TEXT, source INTEGER)");
		// No column here but id is unique, so adding the same channel id twice gives two rows.
		db.execSQL("CREATE TABLE favourite_channels (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, thumbnail TEXT, video_source INTEGER, source_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A video that is already a favourite stays where it is.
	 */
	public void addFavouriteVideo(Video video) {
		ContentValues values = new ContentValues();
		values.put("video_id", video.getVideoID());
		values.put("title", video.getTitle());
		values.put("description", video.getDescription());
		values.put("source", video.getVideoSource());
		// On a duplicate video_id, the insert returns -1 and the existing row keeps its id, and
		// with it its place in the list.
		getWritableDatabase().insertWithOnConflict("favourite_videos", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void removeFavouriteVideo(String videoId) {
		// An id that is not stored deletes zero rows and raises no error.
		getWritableDatabase().delete("favourite_videos", "video_id = ?", new String[] { videoId });
	}

	public ArrayList<Video> getFavouriteVideos() {
		ArrayList<Video> videos = new ArrayList<Video>();
		// Null columns select every column; ordering by "id" lists the videos oldest first.
		Cursor c = getReadableDatabase().query("favourite_videos", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			Video video = new Video(c.getString(c.getColumnIndexOrThrow("video_id")),
					c.getString(c.getColumnIndexOrThrow("title")),
					c.getString(c.getColumnIndexOrThrow("description")));
			// Any source value other than 1 reads back as a YouTube video, because Video starts
			// with source 0.
			if (c.getInt(c.getColumnIndexOrThrow("source")) == 1) {
				video.setAsDMVideo();
			}
			videos.add(video);
		}
		c.close();
		return videos;
	}

	public void addFavouriteChannel(Category category) {
		ContentValues values = new ContentValues();
		values.put("title", category.getTitle());
		values.put("description", category.getDescription());
		values.put("thumbnail", category.getThumbnail());
		values.put("video_source", category.getVideoSource());
		values.put("source_id", category.getVideoSourceID());
		getWritableDatabase().insert("favourite_channels", null, values);
	}

	public ArrayList<Category> getFavouriteChannels() {
		ArrayList<Category> channels = new ArrayList<Category>();
		Cursor c = getReadableDatabase().query("favourite_channels", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			Category category = new Category(c.getString(c.getColumnIndexOrThrow("title")),
					c.getString(c.getColumnIndexOrThrow("description")),
					c.getString(c.getColumnIndexOrThrow("thumbnail")), "0");
			category.setVideoSource(c.getInt(c.getColumnIndexOrThrow("video_source")));
			category.setVideoSourceID(c.getString(c.getColumnIndexOrThrow("source_id")));
			channels.add(category);
		}
		c.close();
		return channels;
	}

	public int getFavouriteChannelsRowCount() {
		// queryNumEntries returns a long; the cast to int keeps the count as it is for any table
		// under about two billion rows.
		return (int) android.database.DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourite_channels");
	}
}
