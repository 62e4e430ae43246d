/*
 * Plays a video by starting an ACTION_VIEW intent from the held Activity, so an external app
 * registered for video/mp4 handles the URL.
 */
package com.pridaza.utils.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class JSMediaMgr {

	private Activity activity;

	public JSMediaMgr(Activity activity) {
		this.activity = activity;
	}

	public void Init(String Hid) {

	}

	public void DownLoadMedia(String Url) {

	}

	public void PlayMedia(String Url) {
	}

	public void StopMedia(String Url) {

	}

	public void Close(String Hid) {

	}

	public void PlayVideo(String url) {
		Intent videoIntent = new Intent(Intent.ACTION_VIEW);
		Uri mUri = Uri.parse(url);
		// The type is set to video/mp4 whatever the URL ends in.
		videoIntent.setDataAndType(mUri, "video/mp4");
		activity.startActivity(videoIntent);
	}
}
