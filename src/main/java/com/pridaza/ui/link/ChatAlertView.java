/*
 * Builds a recording prompt panel entirely in code. It is a RelativeLayout on a chat_alert_bg
 * background with a limit message at the top, an elapsed-time label under it, a hint at the bottom
 * and two images stacked in the centre. Callers drive it through the public setters: setChatState
 * switches between the recording look and the cancel look, setTime and setMaxTime fill the labels,
 * and setMicNum picks a level picture for the centred mic image.
 */
package com.pridaza.ui.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;

public class ChatAlertView extends RelativeLayout{
	/**
	 * Fixed child ids let RelativeLayout rules refer to siblings. Only TIME_ALERT_ID is used as an
	 * anchor, by the time label placed below it.
	 */
	private static final int TIME_ID=0;
	private static final int TIME_ALERT_ID=1;
	private static final int ALERT_ID=2;
	private ImageView micNum;
	private ImageView middleImageView;
	private TextView	  timeAlert;
	private TextView timeTxt;
	private TextView alertTxt;
	public ChatAlertView(Context context) {
		super(context);
		init();
	}
	public ChatAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Children are added in this order, so micNum, added last, is drawn over middleImageView where
	 * both sit centred in the parent.
	 */
	private void init() {
		setBackgroundResource(R.drawable.chat_alert_bg);
		initTimeAlert();
		initTimeTxt();
		initAlertTxt();
		initMiddleImage();
		initMicNum();
	}

	private void initTimeAlert() {
		timeAlert=new TextView(getContext());
		timeAlert.setId(TIME_ALERT_ID);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeAlert.setLayoutParams(layoutParams);
        timeAlert.setTextColor(getResources().getColor(R.color.black));
		addView(timeAlert);
	}
	private void initTimeTxt() {
		timeTxt=new TextView(getContext());
		timeTxt.setId(TIME_ID);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, TIME_ALERT_ID);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeTxt.setLayoutParams(layoutParams);
        timeTxt.setTextColor(getResources().getColor(R.color.white));
		addView(timeTxt);
	}
	
	private void initAlertTxt() {
		alertTxt=new TextView(getContext());
		alertTxt.setId(ALERT_ID);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alertTxt.setLayoutParams(layoutParams);
        alertTxt.setTextColor(getResources().getColor(R.color.white));
		addView(alertTxt);
	}
	
	private void initMiddleImage() {
		middleImageView=new ImageView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleImageView.setLayoutParams(layoutParams);
		addView(middleImageView);
	}
	private void initMicNum() {
		micNum=new ImageView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		micNum.setLayoutParams(layoutParams);
		addView(micNum);
	}
	/**
	 * 设置假如的状态
	 * @param state true=在录音中。
	 */
	public void setChatState(boolean state){
		// true shows the recording picture with the level image and a black hint bar. false hides
		// the level image with GONE and shows the cancel picture on a red bar.
		if (state) {
			middleImageView.setImageResource(R.drawable.chat_alert_txt);
			micNum.setVisibility(View.VISIBLE);
			alertTxt.setText("手指上滑,取消发送");
			alertTxt.setBackgroundColor(getResources().getColor(R.color.black));
		}else{
			middleImageView.setImageResource(R.drawable.chat_alert_cancel);
			micNum.setVisibility(View.GONE);
			alertTxt.setText("松开手指,取消发送");
			alertTxt.setBackgroundColor(getResources().getColor(R.color.red));
		}
	}
	
	public void setTime(int time){
		// Shows the number followed by the seconds character, so 12 becomes "12秒".
		timeTxt.setText(new StringBuilder(String.valueOf(time)).append("秒").toString());
	}
	public void setMaxTime(int time){
		timeAlert.setText("录音最长录制"+time+"分钟");
	}
	public void setMicNum(int num){
		// Starts at mic_1, so any level outside 1 to 6, such as 0 or 7, still shows the lowest
		// picture because setImageResource always runs below.
		int resId=R.drawable.mic_1;
		switch (num) {
		case 1:
			resId=R.drawable.mic_1;
			break;
		case 2:
			resId=R.drawable.mic_2;
			break;
		case 3:
			resId=R.drawable.mic_3;
			break;
		case 4:
			resId=R.drawable.mic_4;
			break;
		case 5:
			resId=R.drawable.mic_5;
			break;
		case 6:
			resId=R.drawable.mic_6;
			break;

		default:
			break;
		}
		micNum.setImageResource(resId);
	}
}
