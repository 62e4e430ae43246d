/*
 * Shows a received voice message: the avatar, a chatfrom_bg_voice bubble with a speaker image, the
 * length in seconds, then the spinner and failure icon. The bubble width grows with the clip
 * length. While the clip plays, the speaker image swaps to a looping three-frame animation.
 * Playback goes through ChatCallBack.playVoice, which receives a SongPlayCallBack: its onPrepare
 * starts the animation, and its onStop and onComplete stop it.
 */
package com.pridaza.ui.link;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.chat.ChatItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;

public class ChatVoiceLeftView extends ChatItemView {
	private FrameLayout voiceLayout;
	private ImageView voiceImg;
	private AnimationDrawable voiceAnimation;
	private TextView durationTxt;

	public ChatVoiceLeftView(Context context) {
		super(context);
	}

	public ChatVoiceLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void initBelowLayout() {
		initVoiceLayout();
		initDuration();
		layout.addView(avatar);
		layout.addView(voiceLayout);
		layout.addView(durationTxt);
		layout.addView(progressBar);
		layout.addView(stateImg);
		initAnimation();
	}

	private void initVoiceLayout() {
		voiceLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		voiceLayout.setBackgroundResource(R.drawable.chatfrom_bg_voice);
		voiceLayout.setLayoutParams(params);
		initVoiceImg();
	}

	private void initVoiceImg() {
		voiceImg = new ImageView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		voiceImg.setImageResource(R.drawable.chatfrom_voice_playing);
		voiceLayout.addView(voiceImg, params);
	}

	private void initDuration() {
		durationTxt = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		durationTxt.setTextColor(getResources().getColor(com.handmark.R.color.blue));
		durationTxt.setLayoutParams(params);
	}



	private final void initAnimation() {
		voiceAnimation = new AnimationDrawable();
		// Three frames of 300 ms each loop because one-shot is off, so a full cycle takes 900 ms.
		voiceAnimation.addFrame(
				getResources().getDrawable(R.drawable.chatfrom_voice_playing_f1), 300);
		voiceAnimation.addFrame(
				getResources().getDrawable(R.drawable.chatfrom_voice_playing_f2), 300);
		voiceAnimation.addFrame(
				getResources().getDrawable(R.drawable.chatfrom_voice_playing_f3), 300);
		voiceAnimation.setOneShot(false);
		voiceAnimation.setVisible(true, true);
	}

	void setDetailsInfo(final ChatItem chatItem,final ChatCallBack chatCallBack) {
		CustomImageLoader.getInstance().downLoad(CustomImageType.SMALL_AVATAR, chatItem.getReceiverAvatar(), avatar);
		// The duration is printed with a trailing apostrophe, so 15 shows as 15'.
		durationTxt.setText(String.format("%d'", chatItem.getDuration()));
		setLayoutLength(chatItem.getDuration());
		final SongPlayCallBack callBack = new SongPlayCallBack() {
			@Override
			public void onStop() {
				stopVoiceAnimation();
			}

			@Override
			public void onPrepare() {
				startVoiceAnimation();
			}

			@Override
			public void onComplete() {
				stopVoiceAnimation();
			}
		};
		final SongPlayer songPlayer=SongPlayer.getInstance();
		// When getPlayerState reports true and the shared player holds this item's path, the
		// animation resumes. The callback is then handed to the player so the player can stop the
		// animation later. Any other item is reset to the still image.
		if (songPlayer.getPlayerState()&&chatItem.getPath().equals(songPlayer.getAudioPath())) {
			startVoiceAnimation();
			songPlayer.setPlayCallBack(callBack);
		} else {
			stopVoiceAnimation();
		}
		voiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatCallBack.playVoice(chatItem, callBack);
			}
		});
		voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				chatCallBack.editItem(chatItem);
				return true;
			}
		});
	}

	private void startVoiceAnimation() {
		voiceImg.setImageDrawable(voiceAnimation);
		voiceAnimation.start();
	}

	private void stopVoiceAnimation() {
		voiceAnimation.stop();
		// Stopping puts the still speaker image back in place of the animation drawable.
		voiceImg.setImageResource(R.drawable.chatfrom_voice_playing);
	}

	private void setLayoutLength(int duration) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceLayout
				.getLayoutParams();
		// A zero duration swaps in fresh WRAP_CONTENT params. This drops any width set for an
		// earlier item, so the bubble fits its icon.
		if (duration==0) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}else if (duration > 60) {
			// Clips over 60 seconds are capped at half the screen width.
			layoutParams.width = width / 2;
		} else {
			// Width grows linearly from a quarter toward half the screen over 1 to 60 seconds, in
			// integer steps. At 1080 px the step is 270/60 = 4, so 10 s gives 4*10+270 = 310 and
			// 60 s gives 510.
			layoutParams.width = (width / 2 - width / 4) / 60
					* duration + width / 4;
		}
		voiceLayout.setLayoutParams(layoutParams);
	}

}
