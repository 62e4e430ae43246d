/*
 * Holds an access token with its absolute expiry in milliseconds, and isSessionValid compares that
 * expiry with the current clock.
 */
package com.pridaza.share.oauth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权得到的 TOKEN：token、过期时间(毫秒)和 openID
 */
public class OAuthAccessToken {
	private String accessToken;
	private long expiresTime;
	private String openID;

	public OAuthAccessToken() {
	}

	/**
	 * 从授权返回的 JSON 读取 access_token 和 expires_in(秒)
	 */
	public OAuthAccessToken(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		accessToken = obj.getString("access_token");
		// expires_in is in seconds and becomes an absolute time, so 7200 gives now plus 7,200,000
		// ms; getString and getLong throw when either key is missing.
		expiresTime = System.currentTimeMillis() + obj.getLong("expires_in") * 1000;
	}

	public boolean isSessionValid() {
		// A token built with the empty constructor has expiresTime 0, so it stays invalid until a
		// non-empty token and a future expiry are set.
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}
}
