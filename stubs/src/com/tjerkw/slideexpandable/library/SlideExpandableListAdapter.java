/*
 * Replacement for tjerkw's SlideExpandableListView library (no registry serves it), written from its
 * callers: SlideExpandableListAdapter finds a row's toggle and expandable part by their ids.
 */
package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {
	private int toggleButtonId;
	private int expandableViewId;

	public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
		super(wrapped);
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
	}

	@Override
	public View getExpandToggleButton(View parent) {
		return parent.findViewById(toggleButtonId);
	}

	@Override
	public View getExpandableView(View parent) {
		return parent.findViewById(expandableViewId);
	}
}
