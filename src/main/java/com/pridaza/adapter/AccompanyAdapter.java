/*
 * Binds AccompanyItems to recycled AccompanyItemView rows and passes every row the same
 * RecordStartCallBack; the position doubles as the item id.
 */
package com.pridaza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pridaza.custom.accompany.AccompanyItem;
import com.pridaza.custom.accompany.AccompanyItemView;

import java.util.ArrayList;

/**
 * 伴奏列表，每行一个AccompanyItemView，点击录音时回调callBack
 */
public class AccompanyAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, so changes to it show up on the next refresh.
	 */
	private ArrayList<AccompanyItem> datas;
	private AccompanyItemView.RecordStartCallBack callBack;

	public AccompanyAdapter(ArrayList<AccompanyItem> datas,
			AccompanyItemView.RecordStartCallBack callBack) {
		this.datas = datas;
		this.callBack = callBack;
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
		// A row is created only when none can be recycled; setInfo rebinds on every call, so it
		// must replace all state left by the previous item.
		if (convertView == null) {
			convertView = new AccompanyItemView(parent.getContext());
			// ListView children need AbsListView.LayoutParams; the row is full width and as tall
			// as its content.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		((AccompanyItemView) convertView).setInfo(datas.get(position), callBack);
		return convertView;
	}

}
