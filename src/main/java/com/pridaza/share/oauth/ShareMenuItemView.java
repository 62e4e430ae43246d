/*
 * Vertical, centered menu cell with an icon above a black caption, both created in code; setInfo
 * fills them from a drawable resource ID and a title.
 */
package com.pridaza.share.oauth;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareMenuItemView extends LinearLayout {
	private ImageView iconView;
	private TextView titleText;
	
	public ShareMenuItemView(Context context) {
		super(context);
		init();
	}
	
	public ShareMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		initIcon();
		initTitle();
	}
	
	private void initIcon(){
		iconView = new ImageView(getContext());
		addView(iconView);
	}
	
	private void initTitle(){
		titleText = new TextView(getContext());
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.BLACK);
		addView(titleText);
	}
	
	/**
	 * Replaces both the icon and the caption on each call, so a reused cell shows only the latest
	 * item.
	 */
	public void setInfo(int iconID, String title){
		iconView.setImageResource(iconID);
		titleText.setText(title);
	}
}
