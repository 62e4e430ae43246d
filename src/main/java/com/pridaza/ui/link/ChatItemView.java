/*
 * Base for the chat bubble rows: a vertical LinearLayout with a centred date label above a
 * horizontal row. The constructor builds the date label and the row. It creates the avatar,
 * failure icon and spinner without attaching them, then calls initBelowLayout so each subclass
 * adds the pieces it needs in its own order. setInfo binds a ChatItem to the shared parts, then
 * hands it to setDetailsInfo for the subclass-specific content and callbacks.
 */
package com.pridaza.ui.link;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridaza.custom.play.SongPlayCallBack;
import com.pridaza.data.chat.ChatItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.ScreenTools;

public abstract class ChatItemView extends LinearLayout{
	protected ImageView avatar;
	private TextView dateTxt;
	protected ImageView stateImg;
	protected ProgressBar progressBar;
	protected LinearLayout layout;
	protected int pad;
	/**
	 * Screen width in pixels, read once at construction. Subclasses size their bubbles from it.
	 */
	protected int width;
	
	public ChatItemView(Context context) {
		super(context);
		init();
	}
	
	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		width=getResources().getDisplayMetrics().widthPixels;
		// The padding unit is one 48th of the screen width, so 1080 px gives 22 after integer
		// division.
		pad = width/48;
		setPadding(pad, pad, pad, getBottom());
		initDateTxt();
		initLayout();
		initAvatar();
		initState();
		initProgressBar();
		// This runs from the superclass constructor, before subclass field initializers. Subclass
		// fields assigned inside it must have no initializer, or they would be overwritten once
		// this constructor returns.
		initBelowLayout();
	}
	
	private void initDateTxt(){
		dateTxt= new TextView(getContext());
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(getLeft(), getTop(), getRight(), pad);
		mParams.gravity=Gravity.CENTER_HORIZONTAL;
		dateTxt.setTextColor(Color.WHITE);
		dateTxt.setBackgroundResource(R.drawable.msg_time_bg_nor);
		dateTxt.setTextSize(12);
		dateTxt.setTypeface(Typeface.DEFAULT_BOLD);
		dateTxt.setPadding(pad, pad/2, pad, pad/2);
		this.addView(dateTxt, mParams);
	}
	
	private void initLayout(){
		layout=new LinearLayout(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(layout, params);
	}
	
	private void initAvatar(){
		avatar=new ImageView(getContext());
		int mWidth=ScreenTools.getChatAvatarSize(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mWidth, mWidth);
		avatar.setLayoutParams(params);
	}
	
	private void initState(){
		stateImg=new ImageView(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER_VERTICAL;
		stateImg.setImageResource(R.drawable.msg_state_fail);
		stateImg.setLayoutParams(params);
	}
	
	private void initProgressBar(){
		progressBar=new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER_VERTICAL;
		progressBar.setLayoutParams(params);
	}
	
	public void setInfo(final ChatItem item,final ChatCallBack chatCallBack){
		// The date label shows only for items flagged with isTimeShow. Otherwise it is GONE so it
		// takes no space.
		if (item.isTimeShow()) {
			dateTxt.setVisibility(View.VISIBLE);
			dateTxt.setText(DateFormat.formatChatTime(item.getDate()));
		}else{
			dateTxt.setVisibility(View.GONE);
		}
		// Both indicators are reset first so a view bound again does not keep the previous item's
		// state. Send types other than 2 and 0 show neither indicator.
		progressBar.setVisibility(View.GONE);
		stateImg.setVisibility(View.GONE);
		int type = item.getSendType();
		// 2: still sending, 0: sending failed
		if (type==2) {
			progressBar.setVisibility(View.VISIBLE);
		}else if (type == 0) {
			stateImg.setVisibility(View.VISIBLE);
			stateImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chatCallBack.failCallBack(item);
				}
			});
		}
		// Avatar taps reach onPhotoClick only when a callback was given.
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatCallBack!=null) {
					chatCallBack.onPhotoClick(item);
				}
			}
		});
		// This runs last, so subclasses can override the indicator states set above, as the left
		// photo view does while its image loads.
		setDetailsInfo(item,chatCallBack);
	}
	
	abstract void initBelowLayout();
	abstract void setDetailsInfo(ChatItem item,ChatCallBack callBack);
	
	public interface ChatCallBack{
		void editItem(ChatItem item);
		void failCallBack(ChatItem item);
		void photoDetails(ChatItem item);
		void playVoice(ChatItem item,SongPlayCallBack callBack);
		void deletePhoto(ChatItem item);
		void onPhotoClick(ChatItem item);
	}
}
