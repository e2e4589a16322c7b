/*
 * Reports whether the device has a connected network right now by asking ConnectivityManager for
 * the active network; having no active network counts as offline.
 */
package com.daldetor.tiktik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private final Context ctx;

	public ConnectionDetector(Context ctx) {
		this.ctx = ctx;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
