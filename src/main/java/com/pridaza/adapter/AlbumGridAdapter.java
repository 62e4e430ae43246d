/*
 * Shows PhotoItems as square image cells in a GridView. On each bind the adapter asks
 * CustomImageLoader to load url(item) into the cell; subclasses change only which image url
 * returns.
 */
package com.pridaza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.utils.CustomImageLoader;

import java.util.ArrayList;

/**
 * 我的相册网格，显示中图，最后一格是添加图片
 */
public class AlbumGridAdapter extends BaseAdapter {

	private ArrayList<PhotoItem> datas;

	public AlbumGridAdapter(ArrayList<PhotoItem> datas) {
		this.datas = datas;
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
		// The cast means the parent must be a GridView. Cell height is fixed from the column width
		// when the cell is created, so a later change in column width does not resize recycled
		// cells.
		if (convertView == null) {
			// 正方形格子，边长为列宽
			convertView = new ImageView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					((GridView) parent).getColumnWidth()));
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Called on every bind, including recycled cells, so the cell is pointed at the current
		// item's image.
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.PICTURE,
				url(datas.get(position)), (ImageView) convertView);
		return convertView;
	}

	/** 格子显示的图片 */
	protected String url(PhotoItem item) {
		return item.getMiddleAvatar();
	}

}
