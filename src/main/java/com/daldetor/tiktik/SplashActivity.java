/*
 * Shows a splash screen for three seconds, then checks for a network connection and either shows
 * an exit-only dialog or downloads a JSON configuration in the background. The parsed ad, feature
 * and system settings are stored one by one through Utils.savePrefs under the same key names the
 * JSON uses. The SplashAdEnabled flag then decides between showing an AdMob interstitial and going
 * straight to MainActivity. Missing or malformed configuration and a failed download lead to an
 * exit-only error dialog, so the app never reaches MainActivity without a parsed configuration.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.daldetor.tiktik.utils.ConnectionDetector;
import com.daldetor.tiktik.utils.CustomHttpClient;
import com.daldetor.tiktik.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * The activity itself, set in the constructor, used as the Context for saved preferences and
	 * dialog builders, including from the inner task and listeners.
	 */
	Context ctx;
	ConnectionDetector cd;

	public SplashActivity() {
		this.ctx = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setContentView(R.layout.splash_activity);	

		cd = new ConnectionDetector(this);
		
		Handler handler = new Handler();
		// The delay runs on the main thread, so the connectivity check, dialogs and task launch
		// all start from the UI thread after 3000 ms.
		handler.postDelayed(new Runnable() {
				public void run() { 
					// If the user left the splash during the delay, no dialog is shown and no
					// download is started.
					if (isFinishing()) return;
					if(!cd.isConnectingToInternet()) {
						showConnectionNotFoundDialog();
					}
					else {
						getAppConfigurations();
					}
				} 
			}, 3000); 
	}

	/**
	 * Runs the download off the main thread and handles the result back on the main thread; each
	 * call starts a new task.
	 */
	public void getAppConfigurations() {
		class HttpAsyncTask extends AsyncTask<String, String, String> {
			private JSONObject serverResponseJsonObject;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(String... params) {
				CustomHttpClient httpClient = CustomHttpClient.getCustomHttpClient();
				HttpGet request = new HttpGet(getString(R.string.configuration_url));

				Log.e("abc", "======url======== "+getString(R.string.configuration_url));
				// Stays null if reading fails, which onPostExecute treats as a configuration
				// error.
				String result = null;
				try {
					HttpResponse response = httpClient.execute(request);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					// readLine drops line breaks, so the body is joined into one line; for JSON
					// this only removes whitespace between tokens.
					while((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					is.close();
					result = sb.toString();
					// the configuration holds API keys, so only its size is logged
					Log.e("abc", "======result======== "+result.length());
				}
				catch(IOException e) {
					e.printStackTrace();
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Logs only the body length, or the word null when the download failed.
				Log.e("result", result == null ? "null" : String.valueOf(result.length()));
				if(result != null) {
					try {		
						// Every getJSONObject and getString below throws JSONException for a
						// missing key, sending control to the error dialog; values saved before
						// the failing key stay saved.
						serverResponseJsonObject = new JSONObject(result);
						
						JSONObject adConfigObj = serverResponseJsonObject.getJSONObject("AdConfiguration");
						JSONObject featureConfigObj = serverResponseJsonObject.getJSONObject("FeatureConfiguration");
						JSONObject systemParamsObj = serverResponseJsonObject.getJSONObject("SystemParameters");
						
						JSONObject adLocationObj = adConfigObj.getJSONObject("AdLocation");
						JSONObject admobParametersObj = adConfigObj.getJSONObject("AdmobParameters");
						JSONObject fbadsObj = adConfigObj.getJSONObject("fbads");
						JSONObject startappParametersObj = adConfigObj.getJSONObject("StartappParameters");
						JSONObject mmediaParametersObj = adConfigObj.getJSONObject("MMediaParameters");
						
						Utils.savePrefs(ctx, "AdEnabled", adConfigObj.getString("AdEnabled"));
						Utils.savePrefs(ctx, "fbAdEnabled", adConfigObj.getString("fbAdEnabled"));
						Utils.savePrefs(ctx, "redirectEnable", adConfigObj.getString("redirectEnable"));
						Utils.savePrefs(ctx, "AdSource", adConfigObj.getString("AdSource"));
						
						Utils.savePrefs(ctx, "SplashAdEnabled", adLocationObj.getString("SplashAdEnabled"));
						Utils.savePrefs(ctx, "BeforeVideoAdEnabled", adLocationObj.getString("BeforeVideoAdEnabled"));
						Utils.savePrefs(ctx, "AfterVideoAdEnabled", adLocationObj.getString("AfterVideoAdEnabled"));
						Utils.savePrefs(ctx, "MidBannerAdEnabled", adLocationObj.getString("MidBannerAdEnabled"));
						Utils.savePrefs(ctx, "StartAppReturnAdEnabled", adLocationObj.getString("StartAppReturnAdEnabled"));
						Utils.savePrefs(ctx, "fbBanner", fbadsObj.getString("fbBanner"));
						Utils.savePrefs(ctx, "fbInter", fbadsObj.getString("fbInter"));
						Utils.savePrefs(ctx, "InterstitialId", admobParametersObj.getString("InterstitialId"));
						Utils.savePrefs(ctx, "BannerId", admobParametersObj.getString("BannerId"));
						Utils.savePrefs(ctx, "SAAppId", startappParametersObj.getString("SAAppId"));
						Utils.savePrefs(ctx, "SADeveloperId", startappParametersObj.getString("SADeveloperId"));
						Utils.savePrefs(ctx, "MMAppID", mmediaParametersObj.getString("MMAppID"));
						Utils.savePrefs(ctx, "MMBannerAppID", mmediaParametersObj.getString("MMBannerAppID"));
						
						Utils.savePrefs(ctx, "FavoritesEnabled", featureConfigObj.getString("FavoritesEnabled"));
						Utils.savePrefs(ctx, "RecommendationEnabled", featureConfigObj.getString("RecommendationEnabled"));
						Utils.savePrefs(ctx, "ContactEnabled", featureConfigObj.getString("ContactEnabled"));
						Utils.savePrefs(ctx, "CustomVideosEnabled", featureConfigObj.getString("CustomVideosEnabled"));
						Utils.savePrefs(ctx, "AppraterEnabled", featureConfigObj.getString("AppraterEnabled"));
						
						Utils.savePrefs(ctx, "VideoURL", systemParamsObj.getString("VideoURL"));
						Utils.savePrefs(ctx, "YoutubeAPIKey", systemParamsObj.getString("YoutubeAPIKey"));
						Utils.savePrefs(ctx, "AnalyticsId", systemParamsObj.getString("AnalyticsId"));
						Utils.savePrefs(ctx, "FeedbackMailAdress", systemParamsObj.getString("FeedbackMailAdress"));
						Utils.savePrefs(ctx, "AppraterCount", systemParamsObj.getString("AppraterCount"));
						
						// Reset on every launch before either path is taken.
						Utils.savePrefs(ctx, "SplashAdShowed", "false");
						// Only the exact string "1" shows the splash ad; a value such as "0" or
						// "true" goes straight to MainActivity.
						if(adLocationObj.getString("SplashAdEnabled").equals("1")) {
							showInterstitial(admobParametersObj.getString("InterstitialId"));
						}
						else {
							// finish only marks the activity to close, so the following
							// startActivity still runs and the splash is left off the back stack.
							finish();
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							startActivity(intent);
						}
					}
					catch(JSONException e) {
						e.printStackTrace();
						showConfigurationError();
					}
				}
				else {
					showConfigurationError();
				}
			}
		}
		
		new HttpAsyncTask().execute();
	}
	
	/**
	 * Cancelling is disabled, so the only way out is the exit button, which closes the splash and
	 * does not retry.
	 */
	public void showConnectionNotFoundDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.ctx);
		alertDialog.setTitle(getString(R.string.connection_error_dialog_title));
		alertDialog.setMessage(getString(R.string.connection_error_dialog_message)).setCancelable(false)
			.setNegativeButton(getString(R.string.connection_error_dialog_button_exit), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
	/**
	 * Same exit-only pattern as the connection dialog, used both for a null download and for a
	 * JSONException.
	 */
	public void showConfigurationError() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.ctx);
		alertDialog.setTitle(getString(R.string.configuration_error_dialog_title));
		alertDialog.setMessage(getString(R.string.configuration_error_dialog_message)).setCancelable(false)
			.setNegativeButton(getString(R.string.configuration_error_dialog_button_exit), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					SplashActivity.this.finish();
				}
			});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
	/**
	 * The ad unit id comes from the configuration just parsed, not from saved preferences.
	 */
	private void showInterstitial(String id) {	
		String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		String deviceId = md5(android_id).toUpperCase();
		
		final InterstitialAd interstitial_admob = new InterstitialAd(this);
		interstitial_admob.setAdUnitId(id);
		AdRequest adRequest = new AdRequest.Builder()
			.build();
 
		interstitial_admob.loadAd(adRequest);	
		// Navigation waits for the ad to be closed, or for it to fail to load; a loaded ad is
		// shown at once.
		interstitial_admob.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(){
				interstitial_admob.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				finish();
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
				finish();
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
			}          
		});
	}
	
	/**
	 * Returns a lowercase hex MD5 of the string's default-charset bytes, 32 characters long, or an
	 * empty string if MD5 is unavailable.
	 */
	public String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
 
			StringBuffer hexString = new StringBuffer();
			for(int i=0; i<messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255
				// and prints as "ff" instead of a negative value.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit values so each byte takes two characters; byte 10 gives "a",
				// which becomes "0a".
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
 
		}
		catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
