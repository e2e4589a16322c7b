/*
 * Reads the app's string settings from the default SharedPreferences and groups them into three
 * inner views: ad settings, feature switches and system values. The inner classes are non-static
 * and hold no state of their own, so every getter reads through the outer prefs at call time. A
 * value saved through the same preferences after construction is seen on the next call. A missing
 * key reads as the empty string, so each flag stays off until "1" is saved.
 */
package com.daldetor.tiktik.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings that SplashActivity saved with Utils.savePrefs, read back under the same keys. A
 * flag is on when its value is "1".
 */
public class Configurations {

	private final SharedPreferences prefs;

	public Configurations(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	private String get(String key) {
		// The empty-string default means the string getters and isOn never see null.
		return prefs.getString(key, "");
	}

	private boolean isOn(String key) {
		// Only the exact string "1" counts: "true", "yes" or " 1" all read as off.
		return get(key).equals("1");
	}

	public AdConfigurations getAdConfigurations() {
		// A new wrapper is built on each call; it holds nothing, so building it costs little.
		return new AdConfigurations();
	}

	public FeatureConfigurations getFeatureConfigurations() {
		return new FeatureConfigurations();
	}

	public SystemParameters getSystemParameters() {
		return new SystemParameters();
	}

	public class AdConfigurations {

		public boolean isAdEnabled() {
			return isOn("AdEnabled");
		}

		public boolean isFbAdEnabled() {
			return isOn("fbAdEnabled");
		}

		public boolean isRedirectEnable() {
			return isOn("redirectEnable");
		}

		public boolean isStartAppReturnAdEnabled() {
			return isOn("StartAppReturnAdEnabled");
		}

		/**
		 * 1 AdMob, 2 StartApp, 3 Millennial Media.
		 */
		public int getAdSource() {
			// The default "0" lets a missing key parse. A value that is not a number throws
			// NumberFormatException.
			return Integer.parseInt(prefs.getString("AdSource", "0"));
		}

		/**
		 * Index 0 the interstitial placement, 1 the banner placement.
		 */
		public String[] getFbParamaters() {
			return new String[] { get("fbInter"), get("fbBanner") };
		}

		/**
		 * The two ids of the network that AdSource picks: AdMob's interstitial and banner,
		 * StartApp's app and developer, Millennial Media's interstitial and banner.
		 */
		public String[] getAdSourceParameters() {
			// For example, AdSource "2" gives {SAAppId, SADeveloperId}; a missing source parses to
			// 0 and gets two empty strings.
			switch (getAdSource()) {
			case 1:
				return new String[] { get("InterstitialId"), get("BannerId") };
			case 2:
				return new String[] { get("SAAppId"), get("SADeveloperId") };
			case 3:
				return new String[] { get("MMAppID"), get("MMBannerAppID") };
			default:
				return new String[] { "", "" };
			}
		}
	}

	public class FeatureConfigurations {

		public boolean isFavoritesEnabled() {
			return isOn("FavoritesEnabled");
		}

		public boolean isRecommendationEnabled() {
			return isOn("RecommendationEnabled");
		}

		public boolean isContactEnabled() {
			return isOn("ContactEnabled");
		}

		public boolean isCustomVideosEnabled() {
			return isOn("CustomVideosEnabled");
		}

		public boolean isAppraterEnabled() {
			return isOn("AppraterEnabled");
		}
	}

	public class SystemParameters {

		public String getVideoURL() {
			return get("VideoURL");
		}

		public String getYoutubeAPIKey() {
			return get("YoutubeAPIKey");
		}

		public String getAnalyticsId() {
			return get("AnalyticsId");
		}

		public String getFeedbackMailAdress() {
			return get("FeedbackMailAdress");
		}

		public int getAppraterCount() {
			// Same parse rule: missing reads as 0, and a value that is not a number throws.
			return Integer.parseInt(prefs.getString("AppraterCount", "0"));
		}
	}
}
