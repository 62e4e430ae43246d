/*
 * Binds WorkItems to recycled WorkItemView rows for a match list. On each bind the row gets the
 * shared exit callback and a flag telling whether the work belongs to the viewing user, found by
 * comparing userId with the item's user id.
 */
package com.pridaza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pridaza.activity.friend.match.MatchListActitity;
import com.pridaza.custom.work.WorkItem;
import com.pridaza.custom.work.WorkItemView;

import java.util.ArrayList;

/**
 * 比赛作品列表。exitCallBack不为空时，当前用户自己的作品显示退出按钮
 */
public class WorkListAdapter extends BaseAdapter {

	private ArrayList<WorkItem> datas;
	private MatchListActitity.MatchExitCallBack exitCallBack;
	/**
	 * Must not be null, because getView calls equals on it for every row.
	 */
	private String userId;

	public WorkListAdapter(ArrayList<WorkItem> datas,
			MatchListActitity.MatchExitCallBack exitCallBack, String userId) {
		this.datas = datas;
		this.exitCallBack = exitCallBack;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new WorkItemView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		WorkItem item = datas.get(position);
		WorkItemView view = (WorkItemView) convertView;
		// Set on every bind, since a recycled row may come from any position.
		view.setMatchExitCallBack(exitCallBack);
		// A string content comparison; an item with a null user id gives false.
		view.setInfo(item, userId.equals(item.getUserId()));
		return convertView;
	}

}
