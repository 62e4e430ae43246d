/*
 * Adapts a list of ShareMenuItemData to share-menu rows, each a ShareMenuItemView showing the
 * item's icon and title.
 */
package com.pridaza.share.oauth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 分享菜单的适配器，每项是一个 ShareMenuItemView
 */
public class ShareAdapter extends BaseAdapter {
	private ArrayList<ShareMenuItemData> mDatas;

	public ShareAdapter(ArrayList<ShareMenuItemData> datas) {
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused with only its icon and title reset; convertView is cast, as
		// every row this adapter makes is a ShareMenuItemView.
		ShareMenuItemView view = (ShareMenuItemView) convertView;
		if (view == null) {
			view = new ShareMenuItemView(parent.getContext());
		}
		ShareMenuItemData item = mDatas.get(position);
		view.setInfo(item.getIconId(), item.getTitle());
		return view;
	}
}
