/*
 * Stand-in for the Renren SDK's RennClient: login and the service that posts. Renren cannot be reached
 * here, so no one is logged in and a login ends in LoginListener.onLoginCanceled, the SDK's only
 * callback for a login that does not succeed.
 */
package com.renn.rennsdk;

import android.app.Activity;

public class RennClient {
	private static RennClient mClient;
	private LoginListener mLoginListener;

	public static synchronized RennClient getInstance(Activity activity) {
		if (mClient == null)
			mClient = new RennClient();
		return mClient;
	}

	public void init(String appId, String apiKey, String secretKey) {
	}

	public void setScope(String scope) {
	}

	public void setTokenType(String tokenType) {
	}

	public void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	/**
	 * Cancels at once, without opening the login screen the Renren SDK shows.
	 */
	public void login(Activity activity) {
		if (mLoginListener != null)
			mLoginListener.onLoginCanceled();
	}

	public boolean isLogin() {
		return false;
	}

	public void logout() {
	}

	public RennService getRennService() {
		return new RennService();
	}

	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}
}
