/*
 * Keeps an ordered list of BasicItem values and turns it into rows only when commit runs. Each
 * item becomes a UISingleView, with a 1px light-grey divider before every row but the first. Row
 * clicks are forwarded to one table listener along with the row's position.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pridaza.data.tableview.BasicItem;

import java.util.ArrayList;

/**
 * A group of settings rows: items are collected with addBasicItem and shown by commit(), one
 * UISingleView per item with a divider between rows.
 */
public class UITableView extends LinearLayout {
	private ArrayList<BasicItem> items = new ArrayList<BasicItem>();
	private ClickListener listener;

	/** 点击回调, index为行号 */
	public interface ClickListener {
		public void onClick(int index);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	/** 按添加顺序生成各行 */
	public void commit() {
		// Clearing first lets commit run again, for example after more addBasicItem calls, without
		// duplicating rows; the item list itself is kept.
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.LTGRAY);
				addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			UISingleView row = new UISingleView(getContext());
			row.setInfo(items.get(i));
			// A final copy of i, so that each row's callback reports its own position.
			final int index = i;
			row.setClickListener(new UISingleView.ClickListener() {
				@Override
				public void onClick(int position) {
					// The field is read at click time, so a listener set after commit still gets
					// clicks, and clicks with no listener set are ignored.
					if (listener != null) {
						listener.onClick(index);
					}
				}
			});
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
