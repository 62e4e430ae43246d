package com.zendano.kingkids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendano.kingkids.data.ReportUploader;

// Config.ACTION_UPLOAD: each show and click of an ad is reported to the ad server
public class UploadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The reported time is when the broadcast arrives, in milliseconds as text; missing extras
		// go through as null.
		new ReportUploader(context).report(intent.getStringExtra("aid"), intent.getStringExtra("type"),
				String.valueOf(System.currentTimeMillis()));
	}
}
