/*
 * Opens a URL in a new WebActivity, asks every registered refresher to reload a URL through
 * JSRefreshManager, or finishes the held Activity to close its window.
 */
package com.pridaza.utils.js;

import android.app.Activity;
import android.content.Intent;

import com.pridaza.activity.WebActivity;

public class JSWindowMgr {

	private Activity activity;

	public JSWindowMgr(Activity activity) {
		this.activity = activity;
	}

	public void OpenWindow(String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("UrlPath", url);
		intent.putExtra("function", true);
		activity.startActivity(intent);

	}

	public void RefreshWindow(String url) {
		JSRefreshManager.getInstance().sendRefresh(url);
	}

	public void CloseWindow() {
		activity.finish();
	}
}
