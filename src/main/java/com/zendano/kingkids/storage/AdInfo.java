/*
 * One ad, stored and read as JSON with the server's keys, "id" mapping to adId; toJson and
 * fromJson are package-private for AdList's arrays, and the string forms wrap them for callers
 * such as CacheDb.
 */
package com.zendano.kingkids.storage;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	public String adId;
	public String key;
	public String action;
	public String title;
	public String icon;
	public String desc;
	public String banner;
	public int limitView;
	public int mustClick;
	public int delay;
	public int dismissTime;

	// same keys as the server's ad json
	JSONObject toJson() throws JSONException {
		// A null string field is left out by put, so it reads back as an empty string.
		return new JSONObject().put("id", adId).put("key", key).put("action", action)
				.put("title", title).put("icon", icon).put("desc", desc).put("banner", banner)
				.put("limitView", limitView).put("mustClick", mustClick).put("delay", delay)
				.put("dismissTime", dismissTime);
	}

	void fromJson(JSONObject json) {
		// Missing keys become "" for strings and 0 for ints, so a partial object still yields an
		// AdInfo.
		adId = json.optString("id");
		key = json.optString("key");
		action = json.optString("action");
		title = json.optString("title");
		icon = json.optString("icon");
		desc = json.optString("desc");
		banner = json.optString("banner");
		limitView = json.optInt("limitView");
		mustClick = json.optInt("mustClick");
		delay = json.optInt("delay");
		dismissTime = json.optInt("dismissTime");
	}

	public String toJsonString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void fromJsonString(String data) {
		try {
			// Malformed data leaves every field as it was; only the trace is printed.
			fromJson(new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
