/*
 * Keeps one process-wide registry that maps a parent id to a single StudyItemWatcher, where
 * registering the same id again replaces the earlier watcher. sendNotice walks a slash-separated
 * id path, and each registered id gets the id after it, e.g. "a/b/c" calls a's watcher with b and
 * b's watcher with c.
 */
package com.pridaza.activity.study;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StudyItemsManager {
	private Map<String,StudyItemWatcher> watchers = new HashMap<String, StudyItemWatcher>();
	private static StudyItemsManager instance;

	private StudyItemsManager(){}
	public static StudyItemsManager getInstance(){
		if (instance == null) {
			instance = new StudyItemsManager();
		}
		return instance;
	}
	
	public void addWatcher(String parentId,StudyItemWatcher watcher) {
		if (watchers.containsKey(parentId)) {
			watchers.remove(parentId);
		}
		watchers.put(parentId, watcher);
	}
	
	public void removeWatcher(String parentId) {
		if (watchers.containsKey(parentId)) {
			watchers.remove(parentId);
		}
	}
	
	public void sendNotice(String parentIds) {
		Log.i("发送通知", parentIds);
		String[] ids = parentIds.split("/");
		// the last id has no child to notify about
		for (int i = 0; i < ids.length - 1; i++) {
			if (watchers.keySet().contains(ids[i])) {
				watchers.get(ids[i]).subCount(ids[i+1]);
			}
		}
	}
	
	
}
