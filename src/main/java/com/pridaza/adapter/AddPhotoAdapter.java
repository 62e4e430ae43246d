/*
 * Keeps AlbumGridAdapter's grid unchanged and overrides only url, so each cell loads the big image
 * instead of the middle one.
 */
package com.pridaza.adapter;

import com.pridaza.data.friend.myself.PhotoItem;

import java.util.ArrayList;

/**
 * 添加图片作品的网格，显示本地图片（大图），最后一格是添加图片
 */
public class AddPhotoAdapter extends AlbumGridAdapter {

	public AddPhotoAdapter(ArrayList<PhotoItem> datas) {
		super(datas);
	}

	@Override
	protected String url(PhotoItem item) {
		return item.getBigAvatar();
	}
}
