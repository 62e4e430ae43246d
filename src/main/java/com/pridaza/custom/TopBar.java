/*
 * Draws a title bar with an optional left button, a centred scrolling title and an optional right
 * button, all configured from TopBar styled attributes. Both buttons forward clicks to one
 * TopBarClickListener, which can be set at any time, and the setters change the title,
 * backgrounds, visibility and clickability afterwards.
 */
package com.pridaza.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pridaza.kingkids.R;

public class TopBar extends RelativeLayout {

	private Button leftBtn;

	private MarqueeTextView title;

	private Button rightBtn;

	private String titleStr;

	private int titleTextColor;
	
	private int leftBackground;
	
	private boolean leftVisible;
	
	private int rightBackground;
	
	private boolean rightVisible;
	
	private TopBarClickListener topBarClickListener; 

	private static final int LEFT_BTN_ID = 1;
	
	private static final int TITLE_ID = 2;
	
	private static final int RIGHT_BTN_ID = 3;
	
	/**
	 * Only the XML constructor exists. Attributes 0, 2, 3, 4, 5 and 6 are read; the title colour
	 * defaults to white, the backgrounds to 0 and both buttons to visible. They are read before
	 * the init calls, which use them.
	 */
	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta  = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		titleStr = ta.getString(0);
		titleTextColor = ta.getColor(2, Color.WHITE);
		leftBackground = ta.getResourceId(3, 0);
		leftVisible = ta.getBoolean(4, true);
		rightBackground = ta.getResourceId(5, 0);
		rightVisible = ta.getBoolean(6, true);
		ta.recycle();
		initLeftBtn();
		initTitle();
		initRightBtn();
	}
	
	private void initLeftBtn(){
		leftBtn = new Button(getContext());
		leftBtn.setId(LEFT_BTN_ID);
		LayoutParams  params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		// The margins are raw pixels, 10 px from the left edge, and do not scale with density.
		params.setMargins(10, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// A background id of 0, the default, clears the button's background.
		leftBtn.setBackgroundResource(leftBackground);
		leftBtn.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is looked up when the click happens, so a click before
				// setTopBarClickListener does nothing, and a later listener takes effect without
				// rebuilding the button.
				if (topBarClickListener != null) {
					topBarClickListener.leftBtnClick();
				}
			}
		});
		addView(leftBtn,params);
	}
	
	private void initTitle(){
		title = new MarqueeTextView(getContext());
		title.setId(TITLE_ID);
		LayoutParams  params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The title stays centred in the bar whatever the buttons' widths; its width is capped at
		// half the screen, for example 540 px on a 1080 px display, and longer text scrolls as a
		// marquee.
		params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setSingleLine(true);
		title.setText(titleStr);
		title.setTextColor(titleTextColor);
		title.setTextSize(19);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
		addView(title,params);
	}
	
	private void initRightBtn(){
		rightBtn = new Button(getContext());
		rightBtn.setId(RIGHT_BTN_ID);
		LayoutParams  params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.setMargins(0, 0, 10, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rightBtn.setBackgroundResource(rightBackground);
		rightBtn.setTypeface(Typeface.DEFAULT_BOLD);
		rightBtn.setTextSize(18);
		rightBtn.setTextColor(Color.WHITE);
		rightBtn.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.rightBtnClick();
				}
			}
		});
		addView(rightBtn,params);
	}
	
	public void setTitle(String titleStr){
		// Null or empty input becomes "", so the title is cleared rather than set to null.
		String s = TextUtils.isEmpty(titleStr)? "" : titleStr;
		title.setText(s);
	}
	
	/**
	 * Takes a string resource id, not a number to show.
	 */
	public void setTitle(int titleInt){
		title.setText(titleInt);
	}
	
	public void setLeftBackground(int leftBackground) {
		this.leftBtn.setBackgroundResource(leftBackground);
	}

	public void setRightBackground(int rightBackground) {
		this.rightBtn.setBackgroundResource(rightBackground);
	}
	
	public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
	}
	
	public void setRightVisible(boolean  rightVisible){
		this.rightBtn.setVisibility(rightVisible ? View.VISIBLE :View.GONE);
	}
	
	public void setLeftVisible(boolean leftVisible) {
		this.leftBtn.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only clickability changes; the button stays visible and keeps its background.
	 */
	public void setRightClickable(boolean clickable) {
		this.rightBtn.setClickable(clickable);
	}

	/**
	 * Returns the child itself, so callers can change it directly.
	 */
	public Button getLeftBtn() {
		return leftBtn;
	}
	
	public Button getRightBtn() {
		return rightBtn;
	}
}
