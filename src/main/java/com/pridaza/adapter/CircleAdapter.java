/*
 * Lists WorkItems using three row classes chosen by file type: 0 gives a video row, 1 an audio row
 * and any other value an image row. Because the type count and per-position type are declared, the
 * ListView recycles only rows of the same class, so the cast to FriendCircleView and the setInfo
 * rebind stay valid.
 */
package com.pridaza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pridaza.custom.work.WorkItem;
import com.pridaza.data.jx.FriendCircleAudioView;
import com.pridaza.data.jx.FriendCircleImageView;
import com.pridaza.data.jx.FriendCircleVideoView;
import com.pridaza.data.jx.FriendCircleView;

import java.util.ArrayList;

/**
 * 朋友圈作品列表，按作品类型选行：0 视频，1 音频，其他为图片
 */
public class CircleAdapter extends BaseAdapter {

	private ArrayList<WorkItem> datas;
	private FriendCircleView.OperationCallback callback;

	public CircleAdapter(ArrayList<WorkItem> datas,
			FriendCircleView.OperationCallback callback) {
		this.datas = datas;
		this.callback = callback;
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
	public int getItemViewType(int position) {
		int type = datas.get(position).getFileType();
		// Folds every other type into 2: type 5 gives 2, and type 1 stays 1. The result must stay
		// within 0 to getViewTypeCount() - 1.
		return type == 0 || type == 1 ? type : 2;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the same mapping, so the class created matches the type the list will later
			// recycle.
			convertView = createView(parent.getContext(), getItemViewType(position));
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		((FriendCircleView) convertView).setInfo(datas.get(position), callback);
		return convertView;
	}

	private FriendCircleView createView(Context context, int type) {
		switch (type) {
		case 0:
			return new FriendCircleVideoView(context);
		case 1:
			return new FriendCircleAudioView(context);
		default:
			return new FriendCircleImageView(context);
		}
	}

}
