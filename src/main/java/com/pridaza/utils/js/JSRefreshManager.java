/*
 * A single lazily created instance holds WebViewRefresher watchers and passes each refreshed URL,
 * lowercased, to every watcher in the order they were added.
 */
package com.pridaza.utils.js;

import java.util.ArrayList;

public class JSRefreshManager {

	private static JSRefreshManager instance;

	private JSRefreshManager() {
	};

	public static JSRefreshManager getInstance() {
		if (instance == null) {
			instance = new JSRefreshManager();
		}
		return instance;
	}

	private ArrayList<WebViewRefresher> watchers = new ArrayList<WebViewRefresher>();

	public void addWatcher(WebViewRefresher watcher) {
		watchers.add(watcher);
	}

	/**
	 * Removes only the first equal entry, since addWatcher accepts duplicates.
	 */
	public void removeWatcher(WebViewRefresher watcher) {
		watchers.remove(watcher);
	}

	public void sendRefresh(String url) {
		for (int i = 0; i < watchers.size(); i++) {
			watchers.get(i).refresh(url.toLowerCase());
		}

	}

	public interface WebViewRefresher {
		public void refresh(String url);

	}

}
