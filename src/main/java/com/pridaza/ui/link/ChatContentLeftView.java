/*
 * Shows a received text message: the avatar, then a text bubble on the chatfrom_bg background,
 * left-aligned in the row built by ChatItemView. stateImg and progressBar are never added here, so
 * the send-state toggling in setInfo has no visible effect on this view.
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

public class ChatContentLeftView extends ChatItemView {
	private TextView contentTxt;
	public ChatContentLeftView(Context context) {
		super(context);
	}
	public ChatContentLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	void initBelowLayout() {
		initContent();
		layout.addView(avatar);
		layout.addView(contentTxt);
	}
	
	private void initContent(){
		contentTxt=new TextView(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentTxt.setBackgroundResource(R.drawable.chatfrom_bg);
		// Caps the bubble at two thirds of the screen width. The division runs first, so a 1000 px
		// screen gives 333*2 = 666.
		contentTxt.setMaxWidth(width/3*2);
		contentTxt.setTextColor(Color.BLACK);
		contentTxt.setTextSize(15);
		contentTxt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		contentTxt.setLayoutParams(params);
	}
	
	void setDetailsInfo(final ChatItem item,final ChatCallBack chatCallBack){
		CustomImageLoader.getInstance().downLoad(CustomImageType.SMALL_AVATAR, item.getReceiverAvatar(), avatar);
		contentTxt.setText(item.getContent());
		contentTxt.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				chatCallBack.editItem(item);
				// After editItem is called, returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

}
