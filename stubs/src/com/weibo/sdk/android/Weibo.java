/*
 * Stand-in for the Sina Weibo SDK's Weibo: the OAuth2 authorisation. Its login page cannot be
 * reached here, so authorize ends in WeiboAuthListener.onError, as the SDK's dialog reports a page
 * that fails to load.
 */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {
	private static Weibo mWeibo;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (mWeibo == null)
			mWeibo = new Weibo();
		return mWeibo;
	}

	/**
	 * Fails at once, without showing the login dialog the Weibo SDK opens.
	 */
	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onError(new WeiboDialogError("无法连接到新浪微博"));
	}
}
