/*
 * Turns a list of WorkItem2 into OtherWorkItemView rows, and the constructor used decides how each
 * row is shown. The items-only constructor sets isMyWork, the JoinCallBack one sets isJoin, and
 * the UploadCallBack one leaves both flags false. Each bind passes the item and both flags to
 * setInfo and reassigns both callbacks.
 */
package com.pridaza.activity.friend.myself;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pridaza.custom.work.OtherWorkItemView;
import com.pridaza.custom.work.WorkItem2;

import java.util.ArrayList;

public class OtherWorkListAdapter extends BaseAdapter {

	private ArrayList<WorkItem2> datas;
	private OtherWorkItemView.UploadCallBack uploadCallBack;
	private OtherWorkItemView.JoinCallBack joinCallBack;
	private boolean isJoin;
	private boolean isMyWork;



	public OtherWorkListAdapter(ArrayList<WorkItem2> items) {
		super();
		this.datas = items;
		// Only this constructor marks rows as the user's own work.
		isMyWork=true;
	}

	public OtherWorkListAdapter(ArrayList<WorkItem2> items,
			OtherWorkItemView.UploadCallBack uploadCallBack) {
		super();
		this.datas = items;
		this.uploadCallBack = uploadCallBack;
	}

	public OtherWorkListAdapter(ArrayList<WorkItem2> items,
			OtherWorkItemView.JoinCallBack joinCallBack) {
		super();
		this.datas = items;
		// Join mode keeps no upload callback, so rows receive null for it.
		this.isJoin = true;
		this.joinCallBack = joinCallBack;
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
		// Ids are list positions, so they shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to OtherWorkItemView, the only row type this adapter creates.
		if (convertView == null) {
			convertView = new OtherWorkItemView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}

		OtherWorkItemView itemView = (OtherWorkItemView) convertView;
		itemView.setInfo(datas.get(position), isJoin,isMyWork);
		// Callbacks are set on every bind, so a recycled row always carries this adapter's
		// callbacks, which are null when the constructor did not take them.
		itemView.setJoinCallBack(joinCallBack);
		itemView.setUploadCallBack(uploadCallBack);

		return convertView;
	}

}
