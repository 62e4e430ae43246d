/*
 * Shows a voice chat message aligned to the right, as a row of send-state icon, progress spinner,
 * duration text, a voice bubble and the avatar. setDetailsInfo binds one ChatItem: it loads the
 * avatar, shows the send status, sizes the bubble from the clip length and routes click and
 * long-click to the ChatCallBack. While the shared SongPlayer is playing this item's path, the
 * bubble's speaker icon is replaced by a looping frame animation, which a SongPlayCallBack starts
 * on prepare and stops on stop or complete.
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

import com.handmark.R;
import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.custom.play.SongPlayer;
import com.pridaza.data.chat.ChatItem;
import com.pridaza.utils.CustomImageLoader;

public class ChatVoiceRightView extends ChatItemView{

	
	private TextView durationTxt;
	private FrameLayout voiceLayout;
	private ImageView voiceImg;
	private AnimationDrawable voiceAnimation;

	public ChatVoiceRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChatVoiceRightView(Context context) {
		super(context);
	}
	
	@Override
	void initBelowLayout() {
		// The bubble and duration views must exist before the addView calls below, because adding
		// a null child throws.
		initVoiceLayout();
		initDuration();
		((LinearLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.RIGHT;
		// Children are added left to right, so the avatar sits at the right edge and the status
		// views are farthest from it.
		layout.addView(stateImg);
		layout.addView(progressBar);
		layout.addView(durationTxt);
		layout.addView(voiceLayout);
		layout.addView(avatar);
		initAnimation();
	}
	
	private void initDuration(){
		durationTxt = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		durationTxt.setTextColor(getResources().getColor(R.color.blue));
		durationTxt.setLayoutParams(params);
	}
	
	private void initVoiceLayout(){
		voiceLayout = new FrameLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		voiceLayout.setBackgroundResource(com.pridaza.kingkids.R.drawable.chatto_bg_voice);
		voiceLayout.setLayoutParams(params);
		initVoiceImg();
	}
	
	private void initVoiceImg(){
		voiceImg = new ImageView(getContext());
		FrameLayout.LayoutParams params = 
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		voiceImg.setImageResource(com.pridaza.kingkids.R.drawable.chatto_voice_playing);
		voiceLayout.addView(voiceImg, params);
	}
	
	private final void initAnimation(){
		voiceAnimation = new AnimationDrawable();
		voiceAnimation.addFrame(getResources().getDrawable(com.pridaza.kingkids.R.drawable.chatto_voice_playing_f1), 300);
		voiceAnimation.addFrame(getResources().getDrawable(com.pridaza.kingkids.R.drawable.chatto_voice_playing_f2), 300);
		voiceAnimation.addFrame(getResources().getDrawable(com.pridaza.kingkids.R.drawable.chatto_voice_playing_f3), 300);
		// Three 300 ms frames give a 900 ms cycle that repeats until stop is called.
		voiceAnimation.setOneShot(false);
		voiceAnimation.setVisible(true, true);
	}

	@Override
	void setDetailsInfo(final ChatItem item, final ChatCallBack chatCallBack) {
		CustomImageLoader.getInstance().
			downLoad(CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getSenderAvatar(), avatar);
		// For example, a duration of 15 is shown as 15'.
		durationTxt.setText(String.format("%d'", item.getDuration()));
		setLayoutLength(item.getDuration());
		// Both status views are hidden first so a state from an earlier bind does not linger. Send
		// type 2 then shows the spinner, 0 shows the failure icon, and any other value shows
		// neither.
		progressBar.setVisibility(View.GONE);
		stateImg.setVisibility(View.GONE);
		int type = item.getSendType();
		// 2: sending, 0: send failed
		if (type == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else if(type == 0){
			stateImg.setVisibility(View.VISIBLE);
		}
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
		SongPlayer songPlayer = SongPlayer.getInstance();
		// The animation resumes and the callback is handed to the player only when the player is
		// active and holds this item's path, so later stop or complete events reach this view.
		// Otherwise the static icon is restored.
		if (songPlayer.getPlayerState() && 
				item.getPath().equals(songPlayer.getAudioPath())) {
			startVoiceAnimation();
			songPlayer.setPlayCallBack(callBack);
		} else {
			stopVoiceAnimation();
		}
		voiceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same callback goes along with the item, so the animation follows the
				// player's prepare, stop and complete events.
				chatCallBack.playVoice(item, callBack);
			}
		});
		voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				chatCallBack.editItem(item);
				// Returning true consumes the long press, so no click or playback follows it.
				return true;
			}
		});
	}
	
	private void startVoiceAnimation(){
		voiceImg.setImageDrawable(voiceAnimation);
		voiceAnimation.start();
	}
	
	private void stopVoiceAnimation(){
		voiceAnimation.stop();
		voiceImg.setImageResource(com.pridaza.kingkids.R.drawable.chatto_voice_playing);
	}
	
	private void setLayoutLength(int duration){
		LinearLayout.LayoutParams layoutParams = 
				(LinearLayout.LayoutParams) voiceLayout.getLayoutParams();
		// Zero installs fresh wrap-content params, which drops any width set on an earlier bind.
		// Above 60 the width is capped at half of width.
		if (duration == 0) {
			layoutParams = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
		} else if (duration > 60) {
			layoutParams.width = width / 2;
		} else {
			// Width grows from a quarter to a half of width over 1 to 60. With width 720, (360 -
			// 180) / 60 = 3, so duration 30 gives 3 * 30 + 180 = 270. The step per unit is
			// truncated by integer division before the multiply.
			layoutParams.width = (width / 2 - width /4) / 60 * duration + width / 4;
		}
		voiceLayout.setLayoutParams(layoutParams);
	}
}
