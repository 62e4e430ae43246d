package com.pridaza.ui.link;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.data.chat.LinkItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

/**
 * Conversation list row: avatar or group icon on the left, an unread badge on the avatar's corner,
 * the name with the date to its right, and up to two lines of content below.
 */
public class LinkItemView extends RelativeLayout implements CustomViewInterface<LinkItem>{

	/**
	 * These ids only need to be distinct within this layout. The RelativeLayout rules below refer
	 * to them.
	 */
	private static final int IMAGE_ID = 1;
	private static final int TITLE_ID = 2;
	private static final int DATE_ID = 3;
	private static final int CONTENT_ID = 4;
	private ImageView  leftImg;
	private TextView nameTxt;
	private int pad;
	private TextView messageNum;
	private TextView contentTxt;
	private TextView dateTxt;
	public LinkItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public LinkItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LinkItemView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		int screenWidth = Helper.getDisplayWidth(getContext());
		// Padding scales with the screen, for example 720 / 48 = 15 px on each side.
		pad = screenWidth / 48;
		setPadding(pad,pad,pad,pad);
		setBackgroundResource(R.drawable.list_selector);
		initImage();
		// The badge is added right after the image so it is drawn over it. Its rules need IMAGE_ID
		// to be set already.
		initMessageNum();
		initName();
		initContentTxtNum();
		initDateTxt();
	}
	
	private void initImage() {
		leftImg = new ImageView(getContext());
		leftImg.setId(IMAGE_ID);
		int imageWidth = ScreenTools.getChatAvatarSize(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(imageWidth, imageWidth);
		// The right margin of 2 * pad separates the avatar from the text column.
		params.setMargins(0, 0, pad * 2, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(leftImg, params);
	}
	
	private void initName(){
		nameTxt = new TextView(getContext());
		nameTxt.setId(TITLE_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
		// LEFT_OF names the date view before it is added. RelativeLayout resolves ids at layout
		// time, so the order of addition does not matter here.
		params.addRule(RelativeLayout.LEFT_OF, DATE_ID);
		params.setMargins(getLeft(), getTop(), 5, getBottom());
		addView(nameTxt, params);
		nameTxt.setTextColor(getResources().getColor(com.handmark.R.color.blue));
		nameTxt.setTextSize(16);
		nameTxt.setSingleLine(true);
		// A single line with an ellipsis keeps long names from running into the date.
		nameTxt.setEllipsize(TextUtils.TruncateAt.END);
	}
	
	private void initContentTxtNum(){
		contentTxt = new TextView(getContext());
		contentTxt.setId(CONTENT_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
		params.addRule(RelativeLayout.BELOW, TITLE_ID);
		addView(contentTxt, params);
		contentTxt.setTextColor(getResources().getColor(R.color.grey));
		contentTxt.setTextSize(14);
		contentTxt.setMaxLines(2);
		contentTxt.setEllipsize(TextUtils.TruncateAt.END);
	}
	
	private void initDateTxt() {
		dateTxt = new TextView(getContext());
		dateTxt.setId(DATE_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(dateTxt, params);
		dateTxt.setTextColor(getResources().getColor(R.color.grey));
		dateTxt.setTextSize(14);
		dateTxt.setSingleLine(true);
	}
	
	private void initMessageNum() {
		messageNum = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligning the badge to the image's top and right edges places it on the avatar's
		// upper-right corner.
		params.addRule(RelativeLayout.ALIGN_TOP, IMAGE_ID);
		params.addRule(RelativeLayout.ALIGN_RIGHT, IMAGE_ID);
		addView(messageNum, params);
		messageNum.setGravity(Gravity.CENTER);
		messageNum.setTextSize(9);
		messageNum.setSingleLine();
		messageNum.setBackgroundResource(R.drawable.tab_unread_bg);
		messageNum.setTextColor(getResources().getColor(R.color.white));
	}
	
	@Override
	public void setInfo(final LinkItem item) {
		nameTxt.setText(item.getUserName());
		// Group rows get a fixed icon and no click handler. Only single users open a profile.
		if (item.isGroup()) {
			leftImg.setImageResource(R.drawable.group_icon);
		} else {
			CustomImageLoader.getInstance().
					downLoad(CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getAvatar(), leftImg);
			leftImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no user id there is no profile to open, so the tap does nothing.
					if (!TextUtils.isEmpty(item.getUserId())) {
						Intent mIntent = new Intent(getContext(), OtherHomeActivity.class);
						mIntent.putExtra("ID", item.getUserId());
						mIntent.putExtra("UserName", item.getUserName());
						getContext().startActivity(mIntent);
					}
				}
			});
		}
		// Null or empty content becomes an empty string, so the recycled row shows no stale text.
		if (TextUtils.isEmpty(item.getContent()))
			contentTxt.setText("");
		else contentTxt.setText(item.getContent());
		dateTxt.setText(DateFormat.formatChatTime(item.getDate()));
		int unReadCount = item.getUnRead();
		// A zero count hides the badge. Any count above 99 is shown as "99".
		if (unReadCount == 0) messageNum.setVisibility(GONE);
		else {
			messageNum.setVisibility(VISIBLE);
			if (unReadCount > 99) messageNum.setText("99");
			else messageNum.setText(unReadCount + "");
		}
	}
}
