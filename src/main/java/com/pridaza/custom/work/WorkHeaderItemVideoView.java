/*
 * Shows a video work as an AnimationAlbum of preview photos with a large play button centred over
 * it. initWorkImg builds both from the base constructor. setInfo wires the button to the
 * callback's playVideo, while setAlbum supplies the photos separately, so the album stays empty
 * until a caller invokes it.
 */
package com.pridaza.custom.work;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pridaza.custom.photo.AnimationAlbum;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.WorkDetailsModel;
import com.pridaza.kingkids.R;

import java.util.ArrayList;

public class WorkHeaderItemVideoView extends WorkHeaderView {

	public WorkHeaderItemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorkHeaderItemVideoView(Context context) {
		super(context);
	}

	// 作品
	private AnimationAlbum album;

	private Button btnPlay;

	@Override
	protected void initWorkImg() {
		RelativeLayout videoLayout = new RelativeLayout(getContext());
		// Same square as the audio variant: screenWidth - screenWidth/8/2, e.g. 1013 pixels for a
		// 1080-pixel width.
		LayoutParams params = new LayoutParams(screenWidth - screenWidth / 8
				/ 2, screenWidth - screenWidth / 8 / 2);
		this.addView(videoLayout, params);
		/**
		 * 添加图片
		 */
		addAlbum(videoLayout);
		/**
		 * 添加播放按钮
		 */
		addButton(videoLayout);
	}

	private void addButton(RelativeLayout videoLayout) {
		btnPlay = new Button(getContext());
		btnPlay.setBackgroundResource(R.drawable.btn_style_video_play_larger);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The wrap-content button is centred over the album and added after it, so it draws on
		// top.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoLayout.addView(btnPlay, params);
	}

	/**
	 * 添加相册view
	 * 
	 * @param videoLayout
	 */
	private void addAlbum(RelativeLayout videoLayout) {
		album = new AnimationAlbum(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		videoLayout.addView(album, params);
	}

	@Override
	public void setInfo(final WorkDetailsModel item,
			final ControlCallback callback) {
		super.setInfo(item, callback);
		btnPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is left to the callback; this view starts nothing itself.
				callback.playVideo();
			}
		});
	}

	@Override
	public void setAlbum(ArrayList<PhotoItem> photoes) {
		album.setDatas(photoes);
		// The base setAlbum has an empty body, so this call adds no behaviour at present.
		super.setAlbum(photoes);
	}

}
