/*
 * Fetches the ad configuration from the ad server and writes each parsed ad into the local cache
 * database, collecting image URLs to prefetch along the way. load hands the work to an AdLoadTask
 * on a new single-thread executor. The task calls fetchData, which builds the request parameters,
 * performs the blocking HTTP GET and passes a non-empty body to saveAds. saveAds parses the
 * response and calls parseAd for each entry. parseAd appends icon and banner URLs of "loading" and
 * "push" ads to imageUrls, which the task reads after the fetch.
 */
package com.zendano.kingkids.data;

import android.content.Context;
import android.text.TextUtils;

import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.AdList;
import com.zendano.kingkids.storage.CacheDb;
import com.zendano.kingkids.storage.PreferenceStore;
import com.zendano.kingkids.http.HttpRequester;
import com.zendano.kingkids.imagecache.ImageLoader2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataLoader
{
	/**
	 * Filled by parseAd and read by AdLoadTask once fetchData returns; the shown code only appends
	 * to it.
	 */
	ArrayList imageUrls = new ArrayList();

	public AdDataLoader()
	{
	}

	/**
	 * Returns null when "id" or "key" is absent, because getString throws, and the caller then
	 * skips that entry. The other fields use opt getters, so missing ones become an empty string
	 * or 0.
	 */
	private AdInfo parseAd(JSONObject jsonAd)
	{
		AdInfo ad = new AdInfo();
		try {
			ad.adId = jsonAd.getString("id");
			ad.key = jsonAd.getString("key");
			ad.action = jsonAd.optString("action");
			ad.title = jsonAd.optString("title");
			ad.icon = jsonAd.optString("icon");
			ad.desc = jsonAd.optString("desc");
			ad.banner = jsonAd.optString("banner");
			ad.limitView = jsonAd.optInt("limitView");
			ad.mustClick = jsonAd.optInt("mustClick");
			ad.delay = jsonAd.optInt("delay");
			ad.dismissTime = jsonAd.optInt("dismissTime");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// images of loading and push ads are fetched ahead of time
		if("loading".equals(ad.key) || "push".equals(ad.key)) {
			if(!TextUtils.isEmpty(ad.icon)) {
				imageUrls.add(ad.icon);
			}
			if(!TextUtils.isEmpty(ad.banner)) {
				imageUrls.add(ad.banner);
			}
		}
		return ad;
	}

	/**
	 * Returns true only when the body parses, status equals 1000 and the transaction is marked
	 * successful. The finally block always ends the transaction, so a status mismatch or a
	 * JSONException rolls back instead of committing.
	 */
	private boolean saveAds(Context context, String data)
	{
		boolean result = false;
		CacheDb dbHelper = CacheDb.getInstance(context);
		try {
			dbHelper.beginTransaction();
			JSONObject json = new JSONObject(data);
			if (!json.has("status") || json.getInt("status") != 1000) {
				return result;
			}
			if (json.has("data")) {
				// Runs inside the same transaction before any ad is saved, so a later JSON error
				// rolls it back too.
				dbHelper.clearFlags();
				JSONArray adsArray = null;
				JSONObject adJsonObject = null;
				AdInfo ad = null;
				AdList adList = new AdList();
				adsArray = json.getJSONArray("data");
				int len = adsArray.length();
				for (int i = 0; i < len; i++) {
					adJsonObject = adsArray.getJSONObject(i);
					ad = parseAd(adJsonObject);
					if(ad != null) {
						// float ads are stored together as one list
						if("float".equals(ad.key)) {
							adList.tag = ad.key;
							adList.items.add(ad);
						}else {
							// Each non-float ad is stored under its own key, stamped with the
							// current time in milliseconds.
							dbHelper.saveCache(ad.key, ad.toJsonString(), System.currentTimeMillis());
						}
					}
				}
				// Float ads are written as one list under the "float" key, and only if at least
				// one appeared; otherwise no float entry is written in this call.
				if(adList.items.size() > 0) {
					dbHelper.saveCache(adList.tag,adList.toJsonString(),System.currentTimeMillis());
				}
			}
			dbHelper.setTransactionSuccessful();
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dbHelper.endTransaction();
		}
		return result;
	}

	/**
	 * Performs a blocking network call, so it must run off the main thread, as load arranges.
	 * Returns false on an empty or null response without touching the database.
	 */
	boolean fetchData(Context context, boolean force)
	{
		HttpRequester req = HttpRequester.getInstance(context);
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		Hashtable reqParams = new Hashtable();
		reqParams.put("do", "data");
		reqParams.put("did", prefs.getDeviceId());
		if (HttpRequester.isWifi(context))
			reqParams.put("net_mode", "wifi");
		else {
			// Off Wi-Fi, each call raises the request count that AdLoadTask checks before
			// fetching.
			PreferenceStore.getInstance(context).incrementRequestCount();
		}
		reqParams.put("needFloat", String.valueOf(prefs.isNotificationEnabled()));
		reqParams.put("imei", prefs.getDeviceImei());

		String data = null;
		boolean result = false;

		data = req.getStringWithMap(
				"http://m.adserver.example/mobileads.php?", reqParams);
		ImageLoader2.logError("get data result--->" + data);
		if (!TextUtils.isEmpty(data)) {
			result = saveAds(context, data);
		}
		return result;
	}

	/**
	 * Returns at once; the callback, if any, is invoked later on the executor's worker thread.
	 */
	public void load(Context context, boolean force, final LoadCallback callback)
	{
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(new AdLoadTask(this,context,force,callback));
	}
}
