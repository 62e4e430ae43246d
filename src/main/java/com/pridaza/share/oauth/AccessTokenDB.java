/*
 * Stores and reads one OAuth session per preferences file, named by the DB_NAME argument of every
 * method, under the keys token, openID and an expiry. The two keepAccessToken overloads write the
 * expiry under different keys: the token overload writes the long expiresTime, and the string
 * overload writes expiresTimeStr. So readAccessToken pairs with the first overload and
 * getExpiresTime with the second. Each writer commits synchronously, and clear drops every key in
 * the file.
 */
package com.pridaza.share.oauth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenDB {

	/**
	 * 保存TOKEN信息
	 */
	public static void keepAccessToken(String DB_NAME, Context context,
			OAuthAccessToken token) {
		// Only these three keys are overwritten; an expiresTimeStr written by the other overload
		// stays in the file.
		SharedPreferences pref = context.getSharedPreferences(DB_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("token", token.getAccessToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.putString("openID", token.getOpenID());
		editor.commit();
	}

	public static void keepOpenID(String DB_NAME, Context context,
			String openID) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("openID", openID);
		editor.commit();
	}

	public static void keepAccessToken(String DB_NAME, Context context,
			String accessToken, String time, String openID) {
		SharedPreferences pref = context.getSharedPreferences(DB_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("token", accessToken);
		editor.putString("expiresTimeStr", time);
		editor.putString("openID", openID);
		editor.commit();
	}

	/**
	 * Absent keys give "" for the token here, but "0" for the expiry string and the openID in the
	 * two getters below.
	 */
	public static String getAccessToken(String DB_NAME, Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_APPEND).getString("token", "");
	}
	
	public static String getExpiresTime(String DB_NAME, Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_APPEND).getString("expiresTimeStr", "0");
	}
	
	public static String getOpenID(String DB_NAME, Context context){
		return context.getSharedPreferences(DB_NAME,Context.MODE_APPEND).getString("openID", "0");
	}
	/**
	 * 清除缓存中所有TOKEN信息
	 */
	public static void clear(String DB_NAME, Context context) {

		SharedPreferences pref = context.getSharedPreferences(DB_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 读取TOKEN信息
	 */
	public static OAuthAccessToken readAccessToken(String DB_NAME,
			Context context) {
		// Absent keys leave an empty token, an empty openID and expiry 0, so a file that was never
		// saved still yields a non-null token object.
		OAuthAccessToken token = new OAuthAccessToken();

		SharedPreferences pref = context.getSharedPreferences(DB_NAME,
				Context.MODE_APPEND);
		token.setAccessToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		token.setOpenID(pref.getString("openID", ""));
		return token;
	}
}
