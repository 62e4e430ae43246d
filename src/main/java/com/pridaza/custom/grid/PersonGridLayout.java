/*
 * Row of person tiles that passes each child view the list entry at the same index.
 */
package com.pridaza.custom.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.custom.person.BasePerson;

import java.util.ArrayList;

public class PersonGridLayout extends LinearLayout implements
		CustomViewInterface<ArrayList<BasePerson>> {

	public PersonGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonGridLayout(Context context) {
		super(context);
	}

	@Override
	public void setInfo(ArrayList<BasePerson> items) {
		// Loops over the child count, not the list size. The list must hold at least as many
		// entries as there are children, extra entries are ignored, and every child must be a
		// PersonGridView for the cast to succeed.
		int size = getChildCount();
		BasePerson item;
		PersonGridView grid;
		for (int i = 0; i < size; i++) {
			item = items.get(i);
			grid = (PersonGridView) getChildAt(i);
			grid.setInfo(item);
		}
	}

}
