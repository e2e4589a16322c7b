package com.daldetor.tiktik.models;

/**
 * An entry of the redirect row: another app and its store link.
 */
public class Redirects {
	public String title;
	public String thumbnail;
	public String playstore;
}
