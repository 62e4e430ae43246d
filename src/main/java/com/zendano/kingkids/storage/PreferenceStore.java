package com.zendano.kingkids.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PreferenceStore {
	private static PreferenceStore instance;
	private Context context;
	private SharedPreferences prefs;

	private PreferenceStore(Context context) {
		// Always the application context, as given by getInstance.
		this.context = context;
		this.prefs = context.getSharedPreferences("zd_ads", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}

	// request params go in a Hashtable, so never null
	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	// empty when the phone state permission is missing
	public String getDeviceImei() {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public int getScreenWidth() {
		// In pixels, for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	// views counted against an ad's limitView
	public int getFailCount() {
		return prefs.getInt("failCount", 0);
	}

	// requests made off wifi since the last daily reset
	public int getRequestCount() {
		return prefs.getInt("requestCount", 0);
	}

	public void incrementRequestCount() {
		// commit writes synchronously, so the count is on disk when this returns.
		prefs.edit().putInt("requestCount", getRequestCount() + 1).commit();
	}

	public void resetRequestCount() {
		prefs.edit().putInt("requestCount", 0).commit();
	}

	public long getLastRequestTime() {
		// 0 when no request time has been saved.
		return prefs.getLong("lastRequestTime", 0);
	}

	public void saveLastRequestTime() {
		// Wall-clock milliseconds at the moment of saving.
		prefs.edit().putLong("lastRequestTime", System.currentTimeMillis()).commit();
	}

	// set when the last fetch failed: no retry until a day has passed
	public boolean isLoadRequested() {
		return prefs.getBoolean("loadRequested", false);
	}

	public void setLoadRequested(boolean requested) {
		prefs.edit().putBoolean("loadRequested", requested).commit();
	}

	// asks the server for the float banners too
	public boolean isNotificationEnabled() {
		// True when never set.
		return prefs.getBoolean("notificationEnabled", true);
	}
}
