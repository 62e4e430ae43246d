/*
 * Binds BasePerson entries to recycled PersonItemView rows, passing each row its person together
 * with the same OnItemViewClick instance; the position doubles as the item id.
 */
package com.pridaza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pridaza.custom.OnItemViewClick;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.custom.person.PersonItemView;

import java.util.ArrayList;

/**
 * 好友列表，每行一个PersonItemView，右侧按钮回调sendLetter
 */
public class FindFriendAdapter extends BaseAdapter {

	private ArrayList<BasePerson> datas;
	private OnItemViewClick<BasePerson> sendLetter;

	public FindFriendAdapter(ArrayList<BasePerson> datas,
			OnItemViewClick<BasePerson> sendLetter) {
		this.datas = datas;
		this.sendLetter = sendLetter;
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
		// A row is created only when none can be recycled; setInfo runs on every bind, so it must
		// replace everything set for the previous person.
		if (convertView == null) {
			convertView = new PersonItemView(parent.getContext());
			// ListView children need AbsListView.LayoutParams; the row is full width and as tall
			// as its content.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		((PersonItemView) convertView).setInfo(datas.get(position), sendLetter);
		return convertView;
	}

}
