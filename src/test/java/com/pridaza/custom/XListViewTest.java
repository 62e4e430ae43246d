/*
 * Checks that an XListView calls onRefresh only after a long enough downward drag, and onLoadMore
 * only after a long enough upward drag once load-more is enabled. The list sits in a bare activity
 * and is laid out at 480 by 800 pixels so the touch points fall inside it. Each call to pull sends
 * one whole gesture, and the two fields count the callbacks.
 */
package com.pridaza.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes, loads;

	@Test
	public void pullDistanceDecidesRefreshAndLoadMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "一", "二" }));
		list.setXListViewListener(new XListView.CustomListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		float dp = activity.getResources().getDisplayMetrics().density;

		// growth is travel / 1.8; one bar (60dp) of growth is needed
		pull(100 * dp);
		assertEquals(0, refreshes);
		pull(150 * dp);
		assertEquals(1, refreshes);
		assertEquals(0, loads);

		list.setPullLoadEnable(true);
		pull(-100 * dp);
		assertEquals(0, loads);
		pull(-150 * dp);
		assertEquals(1, loads);
		assertEquals(1, refreshes);
	}

	/**
	 * Sends a down at y 400, then five evenly spaced moves ending at 400 plus distance, then an up
	 * there. A negative distance drags upward.
	 */
	private void pull(float distance) {
		long t = SystemClock.uptimeMillis();
		float y = 400;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + distance * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + distance, 0));
	}
}
