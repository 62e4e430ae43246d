/*
 * Serves a fixed list of prebuilt pages to a ViewPager. A page is attached when instantiated and
 * detached when destroyed, and the page view itself is the key object, matched by identity in
 * isViewFromObject.
 */
package com.pridaza.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager的页面适配器，页面在构造时给定
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * Held by reference; a page must not already have another parent when the pager adds it.
	 */
	private ArrayList<View> mViews;

	public MyPagerAdapter(ArrayList<View> mViews) {
		this.mViews = mViews;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
