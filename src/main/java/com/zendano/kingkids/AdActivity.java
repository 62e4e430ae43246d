package com.zendano.kingkids;

import android.content.Intent;
import android.os.Bundle;

import com.zendano.kingkids.imagecache.ImageLoader2;
import com.zendano.kingkids.storage.Config;

// landing page of the notification ad: the tap is reported as a click
public class AdActivity extends AdWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a launch from the notification removes it and reports a click; a plain launch
		// reports nothing.
		if (getIntent().getBooleanExtra("fromNotification", false)) {
			ImageLoader2.cancelNotification(this);
			Intent upload = new Intent(Config.ACTION_UPLOAD);
			upload.putExtra("aid", getIntent().getStringExtra("aid"));
			upload.putExtra("type", "click");
			sendBroadcast(upload);
		}
	}
}
