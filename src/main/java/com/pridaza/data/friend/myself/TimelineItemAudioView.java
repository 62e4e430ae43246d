/*
 * Timeline row for an audio entry, whose right column holds a tap-target image above a hidden
 * "current/total" time readout. setInfo binds an item and checks the shared SongPlayer singleton.
 * When the player holds this item's id and file URL and is playing, the row shows the playing
 * indicator and readout and hands the player a callback that writes progress into this row's
 * labels. A tap on the image toggles: the matching playing item is stopped, and any other item
 * stops the player and starts the new path. Either way, the tap then calls notifyDataChange on the
 * callback passed to setInfo.
 */
package com.pridaza.data.friend.myself;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.custom.play.TimeUtil;
import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

public class TimelineItemAudioView extends TimelineItemView2 {



	
	/**
	 * 播放器
	 */
	private SongPlayer songPlayer;

	public TimelineItemAudioView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimelineItemAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimelineItemAudioView(Context context) {
		super(context);
	}



	@Override
	protected void initRight(RelativeLayout mLayout) {
		LinearLayout rightLayout = new LinearLayout(getContext());
		rightLayout.setId(RIGHT_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rightLayout.setOrientation(LinearLayout.VERTICAL);

		mLayout.addView(rightLayout, mParams);

		initWorkImage(rightLayout);
		initPlayDuration(rightLayout);
	}

	private void initWorkImage(LinearLayout rightLayout) {
		workImageView = new ImageView(getContext());
		workImageView.setId(IMG_ID);
		// The icon is square, sized by ScreenTools, with a quarter of the inherited gapHeight as
		// margin on every side; a gapHeight of 24 gives 6 px margins.
		int width = ScreenTools.getIconSize(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		params.setMargins(gapHeight / 4, gapHeight / 4, gapHeight / 4,
				gapHeight / 4);
		workImageView.setScaleType(ScaleType.FIT_CENTER);
		rightLayout.addView(workImageView, params);
	}

	private void initPlayDuration(LinearLayout mLayout) {
		// Builds the 00:00/00:00 readout from three 8sp black labels that share one params object.
		// It starts GONE and is only shown while this row's item is the one playing.
		durationLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayout.addView(durationLayout, params);
		tvCurrent = new TextView(getContext());
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		durationLayout.addView(tvCurrent, llparams);
		tvCurrent.setTextColor(Color.BLACK);
		tvCurrent.setText("00:00");
		tvCurrent.setTextSize(8);
		TextView gap = new TextView(getContext());
		gap.setTextColor(Color.BLACK);
		gap.setTextSize(8);
		gap.setText("/");
		durationLayout.addView(gap, llparams);
		tvTotal = new TextView(getContext());
		tvTotal.setTextColor(Color.BLACK);
		tvTotal.setText("00:00");
		tvTotal.setTextSize(8);
		durationLayout.addView(tvTotal, llparams);
		durationLayout.setVisibility(View.GONE);
	}

	public void setInfo(final TimelineItem item, final NotifyCallBack callBack) {
		super.setInfo(item, callBack);
		// Reset before the match check, so a row bound to a new item does not keep the readout of
		// the item it showed before.
		durationLayout.setVisibility(GONE);
		songPlayer = SongPlayer.getInstance();
		workImageView.setImageResource(R.drawable.btn_music_normal);
		workImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.log("play-audio");
				playAudio(item, callBack);
			}
		});
		// 设置播放器回调

		if (songPlayer.getId() == item.getId()
				&& songPlayer.getPlayerState()
				&& songPlayer.getAudioPath().equals(item.getFileUrl())) {
			// Reached only when the player's id matches this item, it reports playing, and its
			// path equals the item's file URL. This row's callback is then given to the player so
			// its updates land in these labels.
			ivPlayState.setVisibility(View.VISIBLE);
			durationLayout.setVisibility(View.VISIBLE);
			songPlayer.setPlayCallBack(new SongPlayCallBack() {

				@Override
				public void setTotalDuration(int total) {
					Log.i("setTotalDuration", "" + total);
					// The value is integer-divided by 1000 before TimeUtil formats it; for
					// example, 95500 gives 95.
					tvTotal.setText(TimeUtil.intToStr(total / 1000));
				}

				@Override
				public void setProgress(int progress,int total) {
					Log.i("setProgress", "" + progress);
					tvCurrent.setText(TimeUtil.intToStr(progress / 1000));
					tvTotal.setText(TimeUtil.intToStr(total / 1000));
				}
			});
		}

	}

	/**
	 * 播放音乐
	 * 
	 * @param item
	 * @param notifyCallBack
	 */
	private void playAudio(TimelineItem item, NotifyCallBack notifyCallBack) {
		String srcPath = item.getFileUrl();
		String nowPath = songPlayer.getAudioPath();
		// Same three-way match as in setInfo. Only the item that is currently playing is stopped
		// here; in every other case the player is stopped and restarted on this item's path, and
		// this item's id is recorded.
		if (item.getId() == songPlayer.getId() && srcPath.equals(nowPath)
				&& (songPlayer.getPlayerState())) {
			// 如果点击的是当前播放条目，并且正在播放，则停止
			songPlayer.stop();
			ivPlayState.setVisibility(View.INVISIBLE);
			durationLayout.setVisibility(GONE);
		} else {
			// 如果是点击的新的播放跳目，直接播放点击的条目
			songPlayer.stop();
			songPlayer.setAudioPath(srcPath);
			songPlayer.play();
			songPlayer.setId(item.getId());
			ivPlayState.setVisibility(View.VISIBLE);
			durationLayout.setVisibility(View.VISIBLE);
		}
		// Called in both branches, after the player has changed state.
		notifyCallBack.notifyDataChange();
	}



	public static interface PlayCallBack {
		public void play(String path);
	}

}
