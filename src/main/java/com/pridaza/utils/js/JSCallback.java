/*
 * Relays calls from web page script to a window manager, a media manager and a business manager,
 * which the constructor builds once from the activity and keeps for the object's life. Each
 * instance method logs its arguments and passes them unchanged to one manager. The two static
 * helpers let page-loading code decide whether a URL stays in the WebView with the bridge or
 * leaves for another app.
 */
package com.pridaza.utils.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.pridaza.base.BaseURL;
import com.pridaza.utils.Helper;

public class JSCallback {
	private JSWindowMgr windowMgr;
	private JSMediaMgr mediaMgr;
	private JSBizMgr bizMgr;

	public JSCallback(Activity activity, WebView wv) {
		this.windowMgr = new JSWindowMgr(activity);
		this.mediaMgr = new JSMediaMgr(activity);
		this.bizMgr = new JSBizMgr(activity);
	}

	/** The app's own pages, from its server or its downloaded lessons, are the only ones given the bridge */
	public static boolean isOwnPage(String url) {
		Uri uri = Uri.parse(url);
		// A file URL passes on its scheme alone. Any other URL must match the base host, ignoring
		// case. A URL with no host gives false, because equalsIgnoreCase(null) is false.
		return "file".equals(uri.getScheme()) || Uri.parse(BaseURL.BASE_URL).getHost().equalsIgnoreCase(uri.getHost());
	}

	/** A link from a page that has the bridge to another site opens in the browser, where the bridge can't be reached */
	public static boolean openInBrowser(Activity activity, String url) {
		// Non-http schemes such as mailto or tel also return false and are left to the caller,
		// while "https" passes the prefix test.
		if (isOwnPage(url) || !url.startsWith("http"))
			return false;
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// True tells the caller the link is handled and the WebView should not load it.
		return true;
	}

	public void OpenWindow(String url) {
		Helper.log("OpenWindow:" + url);
		windowMgr.OpenWindow(url);
	}

	public void RefreshWindow(String url) {
		// Unlike the other methods, this one logs through android Log under the tag "JScallback"
		// and not through Helper.log.
		Log.i("JScallback", url);
		windowMgr.RefreshWindow(url);
	}

	public void CloseWindow() {
		Helper.log("CloseWindow:");
		windowMgr.CloseWindow();
	}

	public void Init(String Hid) {
		mediaMgr.Init(Hid);
	}

	public void DownLoadMedia(String Url) {
		Helper.log("DownLoadMedia:" + Url);
		mediaMgr.DownLoadMedia(Url);
	}

	public void PlayMedia(String Url) {
		Helper.log("PlayMedia:" + Url);
		mediaMgr.PlayMedia(Url);
	}

	public void PlayVideo(String Url) {
		Helper.log("PlayVideo:" + Url);
		mediaMgr.PlayVideo(Url);
	}

	public void StopMedia(String Url) {
		Helper.log("StopMedia:" + Url);
		mediaMgr.StopMedia(Url);
	}

	public void Close(String Hid) {
		Helper.log("Close:" + Hid);
		mediaMgr.Close(Hid);
	}

	public void ShowUser(String Uid) {
		Helper.log("ShowUser:" + Uid);
		bizMgr.ShowUser(Uid);
	}

	public void ShowProduct(String Pid, String Type) {
		Helper.log("ShowProduct:" + Pid + ", " + Type);
		bizMgr.ShowProduct(Pid, Type);
	}

	public void CallTel(String PhonenNum) {
		Helper.log("CallTel:" + PhonenNum);
		bizMgr.CallTel(PhonenNum);
	}

	public void SubBubble(int key, int num) {
		Helper.log("SubBubble:" + key + ", " + num);
		bizMgr.SubBubble(key, num);
	}

	public void Share(String flag, String Title, String Desc, String ImgUrl,
			String LinkUrl) {
		Helper.log("Share:" + flag + ", " + Title + ", " + Desc + ", "
				+ ImgUrl + " ," + LinkUrl);
		bizMgr.Share(flag, Title, Desc, ImgUrl, LinkUrl);
	}
}
