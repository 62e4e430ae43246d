/*
 * Builds a chat-message row in code: init adds an ImageView, a small ProgressBar and a TextView to
 * the RelativeLayout, and setViewPosition then places them on the right when isMyself or the left
 * otherwise, styling them as a voice message when isSound or as text. In voice mode that call also
 * builds the looping animation that start, stop and isRunning use; before it sets isSound, those
 * three do nothing or return false.
 */
package com.pridaza.data.jx;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;

public class SoundView extends RelativeLayout {

	private AnimationDrawable formAnim;
	private AnimationDrawable toAnim;
	private boolean isMyself;
	private boolean isSound;
	private ImageView image;
	private TextView text;
	/**
	 * Ids given to the children in init so that setViewPosition's LEFT_OF and RIGHT_OF rules can
	 * reference them.
	 */
	private int TEXT_ID = 1;
	private int IMAGE_ID = 2;
	private int PRO_BAR_ID = 3;
	private ProgressBar proBar;

	public SoundView(Context context) {
		super(context);
		init();
	}

	public SoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initImg();
		initProBar();
		initText();
	}

	private void initImg() {
		image = new ImageView(getContext());
		image.setId(IMAGE_ID);
		LayoutParams mParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// 调用父类的方法addView
		this.addView(image, mParams);
	}

	private void initProBar() {
		proBar = new ProgressBar(getContext(), null,
						android.R.attr.progressBarStyleSmall);
		proBar.setId(PRO_BAR_ID);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Hidden, and taking no space, until setProBarVisible(true).
		proBar.setVisibility(View.GONE);
		this.addView(proBar, mParams);
	}

	private void initText() {
		text = new TextView(getContext());
		text.setId(TEXT_ID);
		text.setGravity(Gravity.LEFT);
		text.setTextColor(getResources().getColor(R.color.black));
		LayoutParams textParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(text, textParams);
	}

	private void initFormAnim() {
		// Three 300 ms frames make a 900 ms cycle, and setOneShot(false) repeats it until stop().
		formAnim = new AnimationDrawable();
		formAnim.addFrame(
				getResources().getDrawable(R.drawable.chatfrom_voice_playing_f1),
				300);
		formAnim.addFrame(
				getResources().getDrawable(R.drawable.chatfrom_voice_playing_f2),
				300);
		formAnim.addFrame(
				getResources().getDrawable(R.drawable.chatfrom_voice_playing_f3),
				300);
		formAnim.setOneShot(false);
	}

	private void initToAnim() {
		toAnim = new AnimationDrawable();
		toAnim.addFrame(
				getResources().getDrawable(R.drawable.chatto_voice_playing_f1),
				300);
		toAnim.addFrame(
				getResources().getDrawable(R.drawable.chatto_voice_playing_f2),
				300);
		toAnim.addFrame(
				getResources().getDrawable(R.drawable.chatto_voice_playing_f3),
				300);
		toAnim.setOneShot(false);
	}

	public void setViewPosition(boolean isMyself, boolean isSound) {
		this.isMyself = isMyself;
		this.isSound = isSound;

		LayoutParams head_params = (LayoutParams) image.getLayoutParams();

		LayoutParams msg_params = (LayoutParams) text.getLayoutParams();

		LayoutParams pro_params = (LayoutParams) proBar.getLayoutParams();

		if (isMyself) {
			// 布局的位置
			head_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			head_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

			msg_params.addRule(RelativeLayout.LEFT_OF, IMAGE_ID);

			// Voice mode: the image carries the bubble and the static icon, the text is centered
			// vertically beside it in blue, and the spinner sits next to the image.
			if (isSound) {
				initToAnim();
				image.setImageResource(R.drawable.chatto_voice_playing);
				image.setBackgroundResource(R.drawable.chatto_bg_normal);
				msg_params.addRule(RelativeLayout.CENTER_VERTICAL);
				text.setTextColor(getResources().getColor(com.handmark.R.color.blue));
				pro_params.addRule(RelativeLayout.LEFT_OF, IMAGE_ID);
			} else {
				text.setBackgroundResource(R.drawable.chatto_bg_normal);
				pro_params.addRule(RelativeLayout.LEFT_OF, TEXT_ID);
			}
		} else {
			// 布局的位置
			head_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			head_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

			msg_params.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
			if (isSound) {
				initFormAnim();
				image.setImageResource(R.drawable.chatfrom_voice_playing);
				image.setBackgroundResource(R.drawable.chatfrom_bg_normal);
				msg_params.addRule(RelativeLayout.CENTER_VERTICAL);
				text.setTextColor(getResources().getColor(com.handmark.R.color.blue));
				pro_params.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
			} else {
				text.setBackgroundResource(R.drawable.chatfrom_bg_normal);
				pro_params.addRule(RelativeLayout.RIGHT_OF, TEXT_ID);
			}
		}
	}

	public void setText(String msg) {
		text.setText(msg);
	}

	/**
	 * In voice mode the spinner takes the text's place, so the text is hidden while the spinner
	 * shows and restored afterwards; text-mode views keep their text visible.
	 */
	public void setProBarVisible(boolean visible) {
		if (visible) {
			if (isSound) {
				text.setVisibility(View.GONE);
			}
			proBar.setVisibility(View.VISIBLE);
		} else {
			if (isSound) {
				text.setVisibility(View.VISIBLE);
			}
			proBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps the static icon for this side's animation before starting it.
	 */
	public void start() {
		if (isSound) {
			if (isMyself) {
				image.setImageDrawable(toAnim);
				toAnim.start();
			} else {
				image.setImageDrawable(formAnim);
				formAnim.start();
			}
		}
	}

	/**
	 * Restores the static icon so the image does not freeze on the current frame.
	 */
	public void stop() {
		if (isSound) {
			if (isMyself) {
				toAnim.stop();
				image.setImageResource(R.drawable.chatto_voice_playing);
			} else {
				image.setImageResource(R.drawable.chatfrom_voice_playing);
				formAnim.stop();
			}
		}
	}
	
	/**
	 * Text-mode views never animate, so they always report false.
	 */
	public boolean isRunning(){
		if(isSound){
			return isMyself ? toAnim.isRunning() : formAnim.isRunning();
		}
		
		return false;
	}

}
