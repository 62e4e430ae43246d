/*
 * Extends BaseModel with two lists, FriendCircleTop entries and WorkItem entries, each behind a
 * plain getter and setter and null until set.
 */
package com.pridaza.data;

import com.pridaza.custom.work.WorkItem;

import java.util.ArrayList;

public class FriendCircleModel extends BaseModel {
	private ArrayList<FriendCircleTop> tops;
	private ArrayList<WorkItem> items;
	public ArrayList<FriendCircleTop> getTops() {
		return tops;
	}

	public void setTops(ArrayList<FriendCircleTop> tops) {
		this.tops = tops;
	}

	public ArrayList<WorkItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<WorkItem> items) {
		this.items = items;
	}

}
