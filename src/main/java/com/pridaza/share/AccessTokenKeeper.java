/*
 * Saves, reads and clears a Weibo access token in a private SharedPreferences file, storing the
 * token string and its expiry time under fixed keys.
 */
package com.pridaza.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 新浪微博 TOKEN 保存在 SharedPreferences 中
 */
public class AccessTokenKeeper {
	private static final String DB_NAME = "sina_access_token";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		// commit writes synchronously and returns when the write has finished.
		editor.commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		// When nothing has been saved, these defaults come back, so callers must check the token's
		// validity themselves.
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}
}
