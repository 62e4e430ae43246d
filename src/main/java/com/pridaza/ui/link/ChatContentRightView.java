/*
 * Shows a sent text message and mirrors the left view. The row is pushed to the right edge and
 * filled with the state icon, spinner, text bubble on chatto_bg, then avatar, so the avatar ends
 * up outermost on the right. The sender's avatar is loaded, and a long press on the text hands the
 * item to editItem.
 */
package com.pridaza.ui.link;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;

public class ChatContentRightView extends ChatItemView {
	private TextView contentTxt;

	public ChatContentRightView(Context context) {
		super(context);
	}
	public ChatContentRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	void initBelowLayout() {
		// Changes the params object that ChatItemView attached to the row in initLayout, so those
		// params must already exist when this runs. Setting gravity to RIGHT aligns the row to the
		// right within the vertical parent.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParams.gravity = Gravity.RIGHT;
		initContent();
		layout.addView(stateImg);
		layout.addView(progressBar);
		layout.addView(contentTxt);
		layout.addView(avatar);
	}
	
	private void initContent(){
		contentTxt=new TextView(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentTxt.setBackgroundResource(R.drawable.chatto_bg);
		contentTxt.setMaxWidth(width/3*2);
		contentTxt.setTextColor(Color.BLACK);
		contentTxt.setTextSize(15);
		contentTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		contentTxt.setLayoutParams(params);
	}

	@Override
	void setDetailsInfo(final ChatItem item, 
			final ChatCallBack chatCallBack) {
		CustomImageLoader.getInstance().downLoad(CustomImageType.SMALL_AVATAR, item.getSenderAvatar(), avatar);
		contentTxt.setText(item.getContent());
		contentTxt.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				chatCallBack.editItem(item);
				// Returning false means the long press is not reported as consumed.
				return false;
			}
		});
	}

}
