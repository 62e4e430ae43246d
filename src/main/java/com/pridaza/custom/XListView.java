/*
 * Grows a header bar above the rows and a footer bar below them as the finger moves. On release
 * each bar either fires onRefresh or onLoadMore, or snaps back. The refreshing and loading flags
 * block new pulls until stopRefresh or resetFooter clears them. While loading is enabled the
 * footer rests at one bar height, and its pull is measured above that.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (row 0) and a pull-up load-more footer (last row), both
 * built in code and never passed to item clicks.
 * Rule: finger travel divided by PULL_RATIO grows the bar; a release with more than one bar height
 * (60dp) of growth refreshes or loads more.
 */
public class XListView extends ListView {
	private static final float PULL_RATIO = 1.8f;

	/**
	 * -1 means no finger position yet; every release sets it back.
	 */
	private float lastY = -1;
	private int barHeight;
	private PullBar header, footer;
	private boolean footerAdded;
	private boolean enablePullRefresh = true, enablePullLoad = true;
	private boolean refreshing, loading;
	private CustomListViewListener listener;

	/** 下拉刷新和上拉加载的回调 */
	public interface CustomListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels: 120 at density 2.
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new PullBar(context);
		footer = new PullBar(context);
		header.show(0, "下拉刷新", false);
		footer.show(barHeight, "上拉加载更多", false);
		addHeaderView(header, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Some gestures arrive without an ACTION_DOWN; taking the current position makes the first
		// move's delta 0 instead of measuring from an old point.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A 270px finger move grows a bar by 150px, which passes the header's release
			// threshold when barHeight is 120.
			float delta = (ev.getRawY() - lastY) / PULL_RATIO;
			lastY = ev.getRawY();
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (header.height() > 0 || delta > 0)) {
				int h = Math.max(0, (int) (header.height() + delta));
				header.show(h, h > barHeight ? "松开刷新" : "下拉刷新", false);
				// Keeps the list at the top, so the growing header stays in view.
				setSelection(0);
			} else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footer.height() > barHeight || delta < 0)) {
				// The footer never shrinks below its resting barHeight. An upward move (negative
				// delta) grows it, and it must pass 2*barHeight, one full bar of extra pull, to
				// start loading.
				int h = Math.max(barHeight, (int) (footer.height() - delta));
				footer.show(h, h > 2 * barHeight ? "松开加载更多" : "上拉加载更多", false);
			}
			break;
		default:
			// 松手: 拉过一个bar的高度就刷新/加载, 否则收回
			lastY = -1;
			// A header pulled less than one bar snaps shut; one pulled further stays open at
			// barHeight while the refresh runs.
			if (!refreshing && header.height() > 0) {
				if (header.height() > barHeight) {
					startRefresh();
				} else {
					header.show(0, "下拉刷新", false);
				}
			}
			if (!loading && footer.height() > barHeight) {
				if (footer.height() > 2 * barHeight) {
					// The flag is set before the callback, so no second load can start while this
					// one runs.
					loading = true;
					footer.show(barHeight, "正在加载...", true);
					if (listener != null) {
						listener.onLoadMore();
					}
				} else {
					resetFooter();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 显示刷新中的header并回调onRefresh */
	public void startRefresh() {
		refreshing = true;
		header.show(barHeight, "正在刷新...", true);
		setSelection(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** 结束刷新和加载 */
	public void stopRefresh() {
		refreshing = false;
		header.show(0, "下拉刷新", false);
		if (loading) {
			resetFooter();
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Takes effect at once: disabling collapses the footer to 0 height, enabling restores
		// barHeight, and either way any pending load flag is cleared.
		resetFooter();
	}

	public void setFooterBackGround(int color) {
		footer.setBackgroundColor(color);
	}

	public void setXListViewListener(CustomListViewListener l) {
		listener = l;
	}

	private void resetFooter() {
		loading = false;
		footer.show(enablePullLoad ? barHeight : 0, "上拉加载更多", false);
	}

	/** A row whose inner bar has a set height, showing a spinner and a hint. */
	private static class PullBar extends LinearLayout {
		private LinearLayout content;
		private ProgressBar progress;
		private TextView hint;

		PullBar(Context context) {
			super(context);
			content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			content.addView(progress);
			hint = new TextView(context);
			hint.setTextColor(Color.GRAY);
			hint.setPadding(10, 0, 0, 0);
			content.addView(hint);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}

		void show(int height, String text, boolean busy) {
			// height() reads this layout param back, so it reports the last height set here, not a
			// measured height.
			content.getLayoutParams().height = height;
			// At height 0 the bar is GONE, so it takes no space and its spinner and hint are
			// hidden.
			content.setVisibility(height > 0 ? VISIBLE : GONE);
			content.requestLayout();
			hint.setText(text);
			progress.setVisibility(busy ? VISIBLE : GONE);
		}

		int height() {
			return content.getLayoutParams().height;
		}
	}
}
