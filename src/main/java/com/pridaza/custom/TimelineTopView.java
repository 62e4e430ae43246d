/*
 * Renders a timeline header card: an avatar on the left, with a bold name, a points line and a
 * one-line description to its right, all in white on a background drawable. init builds the
 * children once, sizing the padding from the display width; setInfo, from CustomViewInterface,
 * loads the avatar through CustomImageLoader and copies three text fields from a TimelineModel.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.data.friend.myself.TimelineModel;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

public class TimelineTopView extends RelativeLayout implements
		CustomViewInterface<TimelineModel> {

	/**
	 * Text sizes in scaled pixels, passed to setTextSize.
	 */
	private final float TITLE_SIZE = 14;

	private final float DESC_SIZE = 11;

	private static final int AVATAR_ID = 1;

	private static final int NAME_ID = 2;

	private static final int POINT_COUNT_ID = 3;

	private static final int DESC_ID = 4;

	private ImageView ivAvatar;

	private TextView nameTextView;

	private TextView pointCountTextView;

	private TextView descTextView;

	/**
	 * One forty-eighth of the display width, used for the view's padding and for the gap after the
	 * avatar; at 1080 px it is 22 px. It must be set before initAvatar reads it.
	 */
	private int padding;

	public TimelineTopView(Context context) {
		super(context);
		init();
	}

	public TimelineTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimelineTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		padding = Helper.getDisplayWidth(getContext()) / 48;
		// Gives the view default wrap-content params of its own; a parent that adds it with other
		// params replaces these.
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setPadding(padding, padding, padding, padding);
		setBackgroundResource(R.drawable.timeline_top_bg);
		initAvatar();
		initName();
		initPointCount();
		initDesc();
	}

	private void initAvatar() {
		ivAvatar = new ImageView(getContext());
		ivAvatar.setId(AVATAR_ID);
		ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The avatar is a square whose side comes from ScreenTools, and CENTER_CROP fills that
		// square without distortion.
		int width = ScreenTools.getIconSize(getContext());
		LayoutParams mParams = new LayoutParams(width, width);
		mParams.setMargins(0, 0, padding, 0);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(ivAvatar, mParams);
	}

	private void initName() {
		nameTextView = new TextView(getContext());
		nameTextView.setId(NAME_ID);
		nameTextView.setTextSize(TITLE_SIZE);
		nameTextView.setTextColor(Color.WHITE);
		nameTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		// Turning off font padding brings the name's glyph tops up to the avatar's top edge, to
		// which it is aligned.
		nameTextView.setIncludeFontPadding(false);
		TextPaint tp = nameTextView.getPaint();
		// The bold look is applied twice, through the typeface and by fake bold on the paint.
		tp.setFakeBoldText(true);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_TOP, AVATAR_ID);
		mParams.addRule(RelativeLayout.RIGHT_OF, AVATAR_ID);
		addView(nameTextView, mParams);
	}

	private void initPointCount() {
		pointCountTextView = new TextView(getContext());
		pointCountTextView.setId(POINT_COUNT_ID);
		pointCountTextView.setTextColor(Color.WHITE);
		pointCountTextView.setTextSize(DESC_SIZE);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Shares the avatar's top anchor with the name; it also asks to be centred vertically.
		mParams.addRule(RelativeLayout.ALIGN_TOP, AVATAR_ID);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mParams.addRule(RelativeLayout.RIGHT_OF, AVATAR_ID);
		addView(pointCountTextView, mParams);
	}

	private void initDesc() {
		descTextView = new TextView(getContext());
		descTextView.setId(DESC_ID);
		descTextView.setTextColor(Color.WHITE);
		descTextView.setTextSize(DESC_SIZE);
		descTextView.setSingleLine(true);
		descTextView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.RIGHT_OF, AVATAR_ID);
		// Bottom-aligned with the avatar and kept to one line with an end ellipsis, so a long
		// description cannot push the card taller.
		mParams.addRule(RelativeLayout.ALIGN_BOTTOM, AVATAR_ID);
		addView(descTextView, mParams);
	}

	@Override
	public void setInfo(TimelineModel item) {
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getHeadImg(),
				ivAvatar);
		nameTextView.setText(item.getNickName());
		pointCountTextView.setText(item.getTotalDesc());
		descTextView.setText(item.getDetailsDesc());
	}

}
