/*
 * Turns a tag and a list of AdInfo into {"tag", "items"} JSON and back, each ad through AdInfo's
 * own JSON form.
 */
package com.zendano.kingkids.storage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// ads cached together under one key (the float banners)
public class AdList {
	public String tag;
	/**
	 * Raw list that holds AdInfo objects only; toJsonString casts each element.
	 */
	public ArrayList items = new ArrayList();

	public String toJsonString() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < items.size(); i++) {
				array.put(((AdInfo) items.get(i)).toJson());
			}
			return new JSONObject().put("tag", tag).put("items", array).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void fromJsonString(String data) {
		// Cleared first, so bad data leaves it empty or with the ads parsed before the error, and
		// a missing "items" array leaves it empty.
		items.clear();
		try {
			JSONObject json = new JSONObject(data);
			tag = json.optString("tag");
			JSONArray array = json.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				AdInfo ad = new AdInfo();
				ad.fromJson(array.getJSONObject(i));
				items.add(ad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
