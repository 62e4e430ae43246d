/*
 * Turns a JSON array of arrays into grouped menu entries, where each inner array becomes one list
 * of JxItem filled from its Type and Title keys.
 */
package com.pridaza.data.jx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析登录返回的家校菜单(FunctionControl)
 */
public class JxParse {

	/**
	 * 分组菜单: [[{"Type":1,"Title":"校园通知"},…],…],每个内层数组是一组
	 */
	public static ArrayList<ArrayList<JxItem>> parseJxItem2(String str) {
		ArrayList<ArrayList<JxItem>> groups = new ArrayList<ArrayList<JxItem>>();
		// Null or empty input gives an empty list, not an error.
		if (str == null || str.length() == 0) return groups;
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				JSONArray group = array.getJSONArray(i);
				ArrayList<JxItem> items = new ArrayList<JxItem>();
				for (int j = 0; j < group.length(); j++) {
					JSONObject object = group.getJSONObject(j);
					JxItem item = new JxItem();
					// optInt and optString give 0 and an empty string for missing keys, so a
					// missing field does not throw.
					item.setType(object.optInt("Type"));
					item.setTitle(object.optString("Title"));
					items.add(item);
				}
				// An empty inner array is dropped, so [[],[{"Type":1,"Title":"a"}]] yields one
				// group.
				if (items.size() > 0) groups.add(items);
			}
		} catch (JSONException e) {
			// After a parse error, only the groups finished before it are returned; the group
			// being read when it failed is lost.
			e.printStackTrace();
		}
		return groups;
	}
}
