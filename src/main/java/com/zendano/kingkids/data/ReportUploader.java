/*
 * Posts ad events to the report endpoint with device identifiers and an MD5 signature, retrying
 * when a post fails. report queues a ReportTask on a single-thread executor, so uploads run one at
 * a time in call order. upload builds the form and calls itself again on failure. retryCount is
 * shared by all reports, but with one executor thread only one upload sequence uses it at a time.
 */
package com.zendano.kingkids.data;

import android.content.Context;
import android.text.TextUtils;

import com.zendano.kingkids.storage.PreferenceStore;
import com.zendano.kingkids.http.HttpRequester;
import com.zendano.kingkids.imagecache.ImageLoader2;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader
{
	private Context context;
	private ExecutorService executor;
	private PreferenceStore prefs;
	/**
	 * Attempts made for the current report; set back to 0 after a success or the fifth attempt.
	 */
	private int retryCount;

	public ReportUploader(Context context)
	{
		this.context = context;
		this.prefs = PreferenceStore.getInstance(context);
		this.executor = Executors.newSingleThreadExecutor();
	}

	final void upload(String aid,String type,String time)
	{
		HttpRequester requester = HttpRequester.getInstance(this.context);
		PreferenceStore prefs = PreferenceStore.getInstance(this.context);
		Hashtable retry = new Hashtable();
		retry.put("did", prefs.getDeviceId());
		retry.put("imei", prefs.getDeviceImei());
		retry.put("time", time);
		retry.put("type", type);
		retry.put("aid", aid);
		retry.put("sign", ImageLoader2.md5Sign(aid, prefs.getDeviceId(), prefs.getDeviceImei(), "SIGN_KEY_PLACEHOLDER"));

		String result = requester.postString("http://m.adserver.example/mobileads.php?do=report", retry);
		boolean success = false;
		// Trace: the first attempt makes this 1, and each failure recurses until it reaches 5.
		// That caps one report at five posts, and the reset then lets the next report start from
		// 0.
		this.retryCount += 1;
		if (!TextUtils.isEmpty(result))
			try {
				JSONObject json = new JSONObject(result);
				// An empty result, unparsable JSON or any status other than "1000" all count as a
				// failure.
				if ((json.has("status")) && ("1000".equals(json.getString("status")))){
					success = true;
					ImageLoader2.logError("upload success --->" + result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if ((!success) && (this.retryCount < 5))
		{
			ImageLoader2.logError("upload err --->" + result);
			// The retry runs immediately, with no delay between attempts.
			upload(aid, type, time);
		}
		else
		{
			this.retryCount = 0;
		}
	}

	public void report(String aid,String type,String time)
	{
		this.executor.execute(new ReportTask(this,aid,type,time));
	}
}
