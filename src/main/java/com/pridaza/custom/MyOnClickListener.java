/*
 * A click listener that moves a ViewPager to the fixed page index it was built with, for example
 * one listener per tab header.
 */
package com.pridaza.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyOnClickListener implements View.OnClickListener {

	private int index = 0;
	private ViewPager viewPage;

	public MyOnClickListener(ViewPager viewPage, int i) {
		index = i;
		this.viewPage = viewPage;
	}

	@Override
	public void onClick(View v) {
		viewPage.setCurrentItem(index);
	}
}
