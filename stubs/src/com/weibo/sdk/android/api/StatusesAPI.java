/*
 * Stand-in for the Sina Weibo SDK's StatusesAPI: posting a status. api.weibo.com cannot be reached
 * here, so each post ends in RequestListener.onError, as the SDK reports a failed connection.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	/**
	 * Fails at once on the caller's thread, not from a background request as in the SDK.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("无法连接到新浪微博"));
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("无法连接到新浪微博"));
	}
}
