/*
 * Stand-in for the QQ Open SDK's Tencent entry point. QQ's servers cannot be reached here, so a login
 * ends in IUiListener.onError and a graph request in IRequestListener.onIOException, as the SDK
 * reports them when graph.qq.com is out of reach. The session is the token set on it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.UnknownHostException;

public class Tencent {
	private String accessToken;
	private long expireTime;
	private String openId;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** expiresIn: seconds from now */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTime;
	}

	/**
	 * Reports the error at once on the caller's thread, without opening the QQ login screen the
	 * SDK shows.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "无法连接到QQ服务器", null));
	}

	public void logout(Activity activity) {
		accessToken = null;
		openId = null;
		expireTime = 0;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
		listener.onIOException(new UnknownHostException("graph.qq.com"), state);
	}
}
