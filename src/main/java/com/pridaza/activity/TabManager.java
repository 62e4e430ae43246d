/*
 * Links a TabHost to a FragmentManager, so each tab shows one lazily created Fragment in a shared
 * container. addTab registers a TabInfo under the tab's tag before handing the spec to the
 * TabHost. onTabChanged detaches the fragment shown before and adds or reattaches the new one in a
 * single transaction. Fragments found by tag after a state restore are reused instead of created
 * again.
 */
package com.pridaza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * 选项卡管理: 每个tab对应一个Fragment. tab本身的内容是空视图, 切换时在容器中
 * detach上一个Fragment, 第一次选中时创建新的, 之后attach.
 */
public class TabManager implements TabHost.OnTabChangeListener {
	private final FragmentActivity mActivity;
	private final TabHost mTabHost;
	private final int mContainerId;
	/**
	 * Keyed by tab tag; a repeated tag replaces the earlier entry.
	 */
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	/**
	 * The tab whose fragment is currently attached; null until a tab is first selected.
	 */
	private TabInfo mLastTab;

	private static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		/**
		 * Null until the tab is first selected, or until a restored fragment with this tag is
		 * found.
		 */
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
		mActivity = activity;
		mTabHost = tabHost;
		mContainerId = containerId;
		mTabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab's own content is an empty placeholder; the fragment is shown in the container
		// instead.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mActivity);
			}
		});
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		// 恢复状态时Fragment可能已存在, 先detach, 选中时再attach
		FragmentManager fm = mActivity.getSupportFragmentManager();
		info.fragment = fm.findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			// Restored fragments start detached, so after onTabChanged only the selected tab's
			// fragment is attached.
			fm.beginTransaction().detach(info.fragment).commit();
		}
		mTabs.put(tag, info);
		// 第一个tab加入时TabHost会选中它, 所以先登记再addTab
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = mTabs.get(tabId);
		// Selecting the current tab again does nothing. So does an unknown id while no tab is
		// active, since both values are null.
		if (mLastTab == newTab) {
			return;
		}
		FragmentManager fm = mActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		if (newTab != null) {
			if (newTab.fragment == null) {
				// Created from the class name with args as its arguments; the tag lets addTab find
				// the fragment after the activity is recreated.
				newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
		}
		mLastTab = newTab;
		ft.commit();
		// Runs the transaction now, so the fragment's view exists as soon as the tab switch
		// returns.
		fm.executePendingTransactions();
	}
}
