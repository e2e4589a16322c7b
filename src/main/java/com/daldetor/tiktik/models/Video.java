/*
 * A video record whose id, title and description are fixed at construction. Its source starts at 0
 * for YouTube and setAsDMVideo can only set it to 1; Database stores that number in its source
 * column.
 */
package com.daldetor.tiktik.models;

/**
 * A YouTube video (source 0) or a Dailymotion one (source 1).
 */
public class Video {

	private final String videoId, title, description;
	private int videoSource = 0;

	public Video(String videoId, String title, String description) {
		this.videoId = videoId;
		this.title = title;
		this.description = description;
	}

	public String getVideoID() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getVideoSource() {
		return videoSource;
	}

	public void setAsDMVideo() {
		videoSource = 1;
	}
}
