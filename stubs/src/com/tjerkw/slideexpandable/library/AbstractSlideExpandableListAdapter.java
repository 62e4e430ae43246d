/*
 * Replacement for tjerkw's SlideExpandableListView library (no registry serves it), written from its
 * callers: AbstractSlideExpandableListAdapter, rows whose expandable part opens and closes when their
 * toggle view is clicked. One row is open at a time; rows open and close at once, without animation.
 */
package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl {
	/** Position of the open row, -1 when none */
	private int lastOpenPosition = -1;
	/** Expandable view of the open row while it is on screen */
	private View lastOpen;

	public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	/** The view in a row that opens and closes it */
	public abstract View getExpandToggleButton(View parent);

	/** The part of a row that opens */
	public abstract View getExpandableView(View parent);

	/** How long callers wait for a row to close; here rows close at once */
	public int getAnimationDuration() {
		return 0;
	}

	public boolean isAnyItemExpanded() {
		return lastOpenPosition != -1;
	}

	/** Closes the open row; false when none was open */
	public boolean collapseLastOpen() {
		if (!isAnyItemExpanded())
			return false;
		if (lastOpen != null)
			lastOpen.setVisibility(View.GONE);
		lastOpen = null;
		lastOpenPosition = -1;
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		enableFor(view, position);
		return view;
	}

	private void enableFor(View parent, final int position) {
		final View target = getExpandableView(parent);
		if (position == lastOpenPosition) {
			target.setVisibility(View.VISIBLE);
			lastOpen = target;
		} else {
			target.setVisibility(View.GONE);
			// A recycled row no longer shows the open one
			if (lastOpen == target)
				lastOpen = null;
		}
		getExpandToggleButton(parent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == lastOpenPosition) {
					collapseLastOpen();
				} else {
					collapseLastOpen();
					target.setVisibility(View.VISIBLE);
					lastOpen = target;
					lastOpenPosition = position;
				}
			}
		});
	}
}
