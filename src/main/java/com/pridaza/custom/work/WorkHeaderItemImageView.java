/*
 * Shows a work's images in a square AnimationAlbum. setInfo wraps each source URL in a PhotoItem,
 * hands the list to the album and sends taps on the album to the callback it stores.
 */
package com.pridaza.custom.work;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pridaza.custom.photo.AnimationAlbum;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.WorkDetailsModel;

import java.util.ArrayList;

public class WorkHeaderItemImageView extends WorkHeaderView {
	public WorkHeaderItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorkHeaderItemImageView(Context context) {
		super(context);
	}

	private AnimationAlbum album;
	private ControlCallback callback;
	@Override
	protected void initWorkImg() {
		album = new AnimationAlbum(getContext());
		// The side is screenWidth minus screenWidth/16; with 1080 pixels that is 1080 - 67 = 1013.
		LayoutParams params = new LayoutParams(screenWidth - screenWidth / 16,
				screenWidth - screenWidth / 16);
		this.addView(album, params);
	}
	@Override
	public void setInfo(WorkDetailsModel item, ControlCallback callback) {
		super.setInfo(item, callback);
		this.callback=callback;
		ArrayList<PhotoItem> items=new ArrayList<PhotoItem>();
		// One PhotoItem per URL, in list order; an empty list leaves the album with no items.
		for (int  i= 0;  i< item.getSrcUrls().size(); i++) {
			PhotoItem photoItem=new PhotoItem();
			photoItem.setBigAvatar(item.getSrcUrls().get(i));
			items.add(photoItem);
		}
		album.setDatas(items);
		album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always passes index 0, whichever image is on screen.
				WorkHeaderItemImageView.this.callback.pagerTap(0);
			}
		});
	}
}
