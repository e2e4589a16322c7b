package com.daldetor.tiktik.models;

/**
 * A category of the category document, or a channel or playlist that the user added. A leaf has
 * no nested categories and lists videos from its video source.
 */
public class Category {

	public static final int VIDEO_FROM_PLAYLIST = 0;
	public static final int VIDEO_FROM_CHANNEL = 1;
	public static final int VIDEO_FROM_KEYWORD = 2;
	public static final int VIDEO_FROM_DMKEYWORD = 3;
	public static final int VIDEO_FROM_MANUAL = 4;
	public static final int VIDEO_FROM_DM = 5;

	private String title, description, thumbnail, meter;
	private boolean hasVideo;
	private int videoSource;
	private String videoSourceID;

	public Category(String title, String description, String thumbnail, String meter) {
		this.title = title;
		this.description = description;
		this.thumbnail = thumbnail;
		this.meter = meter;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getMeter() {
		return meter;
	}

	/**
	 * Takes the number of nested categories; none makes this a leaf with videos.
	 */
	public void controlVideos(int nestedCategories) {
		hasVideo = nestedCategories == 0;
	}

	public boolean hasVideo() {
		return hasVideo;
	}

	public int getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(int videoSource) {
		this.videoSource = videoSource;
	}

	public String getVideoSourceID() {
		return videoSourceID;
	}

	public void setVideoSourceID(String videoSourceID) {
		this.videoSourceID = videoSourceID;
	}
}
