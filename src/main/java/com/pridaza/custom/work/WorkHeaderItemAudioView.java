/*
 * Builds the audio variant of the work header: a square area holding an AnimationAlbum, with a
 * translucent control bar pinned to its bottom edge. The bar holds a play button, a weighted seek
 * bar and a current/total time readout. initWorkImg runs from the base constructor and creates the
 * NorAudioPlayer and every control, so a later setInfo or setPlayInfo only has to pass a URL to
 * initPlayer. initPlayer then binds the player callbacks, the seek listener and the play button to
 * that shared player. Fields set in initWorkImg carry no initializers, because an initializer
 * would run after the base constructor and overwrite them.
 */
package com.pridaza.custom.work;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridaza.custom.photo.AnimationAlbum;
import com.pridaza.custom.play.NorAudioPlayer;
import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.TimeUtil;
import com.pridaza.data.AudioItem;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.WorkDetailsModel;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.DateFormat;

import java.util.ArrayList;

public class WorkHeaderItemAudioView extends WorkHeaderView {

	public WorkHeaderItemAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorkHeaderItemAudioView(Context context) {
		super(context);
	}
	// 作品
	private AnimationAlbum album;
	private TextView tvCurrent;
	private TextView tvTotal;
	private SeekBar seekBar;
	private Button btnPlay;
	private NorAudioPlayer mAudioPlayer;

	@Override
	protected void initWorkImg() {
		// Runs inside the base init() after screenWidth is set and the top block is added, so the
		// player exists before any setInfo call.
		mAudioPlayer = new NorAudioPlayer();
		RelativeLayout audioLayout = new RelativeLayout(getContext());
		// The side is computed in integer steps: for a 1080-pixel width, 1080/8 = 135, 135/2 = 67
		// and 1080 - 67 = 1013, giving a 1013-pixel square.
		LayoutParams params = new LayoutParams(screenWidth - screenWidth / 8
				/ 2, screenWidth - screenWidth / 8 / 2);
		this.addView(audioLayout, params);
		/**
		 * 添加图片
		 */
		addAlbum(audioLayout);
		/**
		 * 添加控制图层
		 */
		addControlView(audioLayout);

	}

	private void addControlView(RelativeLayout audioLayout) {
		// 构建布局
		LinearLayout layout = new LinearLayout(getContext());
		layout.setBackgroundColor(Color.argb(80, 0, 0, 0));
		layout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinning to the bottom makes the bar overlay the lower part of the album rather than sit
		// below it.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		audioLayout.addView(layout, params);
		// 播放按钮
		addButton(layout);
		// 进度条
		addSeekBar(layout);
		// 时间
		addTimeArea(layout);
	}

	private void addButton(LinearLayout layout) {
		btnPlay = new Button(getContext());
		LayoutParams params = new LayoutParams(screenWidth / 9,
				screenWidth / 9);
		btnPlay.setBackgroundResource(R.drawable.btn_style_music_play);
		layout.addView(btnPlay, params);

	}

	private void addSeekBar(LinearLayout layout) {
		seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(
				R.layout.work_seekbar, null);
		// Zero width with weight 1 lets the seek bar take whatever width the button and time
		// labels leave.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.setMargins(screenWidth / 48, 0, screenWidth / 48, 0);
		layout.addView(seekBar, params);
	}

	private void addTimeArea(LinearLayout layout) {
		tvCurrent = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(tvCurrent, params);
		tvCurrent.setTextColor(Color.WHITE);
		tvCurrent.setText("00:00");
		tvCurrent.setTextSize(12);

		TextView gap = new TextView(getContext());
		gap.setText("/");
		layout.addView(gap, params);
		tvTotal = new TextView(getContext());
		tvTotal.setTextColor(Color.WHITE);
		tvTotal.setText("00:00");
		tvTotal.setTextSize(12);
		layout.addView(tvTotal, params);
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
	public void setInfo(final WorkDetailsModel item, final ControlCallback callback) {
		super.setInfo(item, callback);
		// Only the first source URL is played, so the model must carry at least one.
		initPlayer(item.getSrcUrls().get(0));
	}
	/**
	 * Each call replaces the player's path and callback and re-registers the seek and click
	 * listeners, so the most recent caller decides what plays.
	 */
	private void initPlayer(String srcUrl){
		mAudioPlayer.setAudioPath(srcUrl);
		mAudioPlayer.setPlayCallBack(new SongPlayCallBack() {

			@Override
			public void setTotalDuration(int totalDuration) {
				// Durations arrive in milliseconds and are shown in whole seconds; 125400 ms
				// becomes 125 by integer division.
				tvTotal.setText(TimeUtil.intToStr(totalDuration / 1000));
			}

			@Override
			public void setProgress(int progress, int totalDuration) {
				tvCurrent.setText(TimeUtil.intToStr(progress / 1000));
				// Converts the position to a percentage of the track; 30000 ms of 120000 ms gives
				// 25.
				seekBar.setProgress(progress * 100 / totalDuration);

			}

			// Resets the bar, the time label and the button image and pauses the album, so the
			// next click starts from a clean state.
			@Override
			public void onComplete() {
				super.onComplete();
				mAudioPlayer.stop();
				btnPlay.setBackgroundResource(R.drawable.btn_style_music_play);
				seekBar.setProgress(0);
				tvCurrent.setText("00:00");
				if (album != null) {
					album.pause();
				}
			}

			@Override
			public void onError() {
				super.onError();
				mAudioPlayer.stop();
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A release at position 0 triggers no seek, so dragging fully left leaves playback
				// where it is.
				if (seekIndex != 0) {
					mAudioPlayer.seekTo(seekIndex);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Records every change, including those made by setProgress during playback, so
				// the value used on release is the last one seen.
				seekIndex = progress;
			}
		});

		btnPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("playbtn", "----click----");
				// State 2 pauses and state 1 stops; any other state starts playback, switches the
				// button to its pause image and starts the album animation.
				if (mAudioPlayer.getPlayerState() == 2) {
					btnPlay.setBackgroundResource(R.drawable.btn_style_music_play);
					mAudioPlayer.pause();
					if (album != null) {
						album.pause();
					}
				} else if (mAudioPlayer.getPlayerState() == 1) {
					btnPlay.setBackgroundResource(R.drawable.btn_style_music_play);
					mAudioPlayer.stop();
					if (album != null) {
						album.pause();
					}
				} else {
					btnPlay.setBackgroundResource(R.drawable.btn_style_music_pause);
					mAudioPlayer.play();
					if (album != null) {
						album.start();
					}
				}
			}
		});
	}
	/**
	 * Written by onProgressChanged and read in onStopTrackingTouch; holds 0 until the bar first
	 * changes.
	 */
	private int seekIndex;
	/**
	 * 设置播放信息，并隐藏操作栏
	 * @param audioItem
	 * @param avatar
	 * @param nickName
	 * @param addTime
	 */
	public void setPlayInfo(AudioItem audioItem,String avatar, String nickName,
			String addTime) {
		// Fills the header from an AudioItem instead of a WorkDetailsModel, then hides the action
		// row that the base class builds under COMMENT_LAYOUT_ID.
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.SMALL_AVATAR, avatar, ivAvatar);
		tvName.setText(nickName);
		tvDesc.setText(audioItem.getName());
		tvAddTime.setText(DateFormat.formatTime(addTime));
		initPlayer(audioItem.getUrlSrc());
		this.findViewById(COMMENT_LAYOUT_ID).setVisibility(View.GONE);
	}
	
	/**
	 * 停止播放音乐
	 */
	public void stopPlay(){
		if (mAudioPlayer != null) {
			mAudioPlayer.stop();
		}
	}
	@Override
	public void setAlbum(ArrayList<PhotoItem> photos) {
		// Passes the photos straight to the album created in initWorkImg.
		album.setDatas(photos);
	}
}
