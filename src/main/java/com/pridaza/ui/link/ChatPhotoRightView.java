/*
 * Shows a sent picture and mirrors the left photo view. The row is pushed right and its children
 * are ordered failure icon, spinner, photo bubble on chatto_bg, then avatar. Unlike the left view,
 * it loads the picture without a listener, so the spinner follows only the send type set in
 * setInfo.
 */
package com.pridaza.ui.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;

public class ChatPhotoRightView extends ChatItemView{
	private FrameLayout photoLayout;
	private ImageView photoImg;
	public ChatPhotoRightView(Context context) {
		super(context);
	}
	public ChatPhotoRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	void initBelowLayout() {
		// Relies on initLayout having attached LinearLayout params to the row. Setting their
		// gravity to RIGHT moves the row to the right edge.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.gravity = Gravity.RIGHT;
		initPhotoLayout();
		layout.addView(stateImg);
		layout.addView(progressBar);
		layout.addView(photoLayout);
		layout.addView(avatar);
	}
	
	private void initPhotoLayout() {
		photoLayout=new FrameLayout(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		photoLayout.setBackgroundResource(R.drawable.chatto_bg);
		photoLayout.setLayoutParams(params);
		initPhotoImg();
	}
	private void initPhotoImg(){
		photoImg=new ImageView(getContext());
		int mWidth=getResources().getDisplayMetrics().widthPixels/5;
		// Uses the same sizing as the left view: a fifth of the screen wide, with a height of 1.2
		// times that, truncated to int.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(mWidth, (int) (mWidth*1.2), Gravity.CENTER);
		photoImg.setScaleType(ScaleType.CENTER_CROP);
		photoLayout.addView(photoImg, params);
	}
	
	void setDetailsInfo(final ChatItem chatItem,final ChatCallBack chatCallBack) {
		CustomImageLoader.getInstance().downLoad(CustomImageType.SMALL_AVATAR, chatItem.getSenderAvatar(), avatar);
		CustomImageLoader.getInstance().downLoad(CustomImageType.PICTURE, chatItem.getPath(), photoImg);
		photoLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				chatCallBack.editItem(chatItem);
				// Returning true consumes the long press, so the tap handler below does not also
				// run.
				return true;
			}
		});
		photoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatCallBack.photoDetails(chatItem);
			}
		});
	}

}
