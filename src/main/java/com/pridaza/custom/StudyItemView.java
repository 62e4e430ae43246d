/*
 * Builds a list-row view in code, with a left picture, a title and a text column, a row of type
 * icon, duration and read count, badges and right-side arrows, then fills it from a StudyItem.
 * init creates every child once; later calls to setInfo only change text, images and visibility.
 * setInfo picks one of four layouts from the item's file type, and setUnReadCount drives the
 * badge. For media items, the static MusicService.mPlayer decides whether the playing marker
 * shows.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.data.study.StudyItem;
import com.pridaza.kingkids.R;
import com.pridaza.service.MusicService;
import com.pridaza.utils.CustomImageLoader;

public class StudyItemView extends RelativeLayout {

	/**
	 * Small fixed ids that let the RelativeLayout rules refer to siblings; RIGHT_MORE_ID and
	 * CENTER_LAYOUT_ID are public, so code outside this class can find those children.
	 */
	private static final int LEFT_ICON_ID = 1;

	private static final int LESSON_NAME_ID = 2;

	private static final int TYPE_ID = 3;

	private static final int TIME_ID = 4;

	private static final int PLAY_STATE_ID = 5;

	public static final int RIGHT_MORE_ID = 6;

	public static final int CENTER_LAYOUT_ID = 7;

	/**
	 * Display width in pixels, read once in init; every size and margin below is a fraction of it.
	 */
	private int screenWidth;

	private TextView tvUnread;

	private ImageView ivLeftIcon;

	private ImageView ivNew;

	private RelativeLayout layout2;

	private TextView tvLessonName;

	private TextView tvGap;

	private ImageView ivType;

	private TextView tvTimeStamp;

	private TextView tvDesc;

	private ImageView ivPlayState;

	private ImageView ivRightMore;

	private ImageView ivCategory;

	public StudyItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StudyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StudyItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Must come before the init calls, since each of them divides screenWidth.
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		setBackgroundResource(R.drawable.list_selector);
		// Children are drawn in the order they are added, so the unread badge and the new icon,
		// added later, draw over the icon and arrows they overlap.
		initLeftIcon();
		initRightMore();
		initCategory();
		initNewImageView();
		initUnread();
		initPlayState();
		initCenterLayout();
	}

	private void initUnread() {
		tvUnread = new TextView(getContext());
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(tvUnread, mParams);
		tvUnread.setTextSize(9);
		tvUnread.setTextColor(Color.WHITE);
		tvUnread.setGravity(Gravity.CENTER);
		tvUnread.setBackgroundResource(R.drawable.tab_unread_bg);
	}

	private void initLeftIcon() {
		ivLeftIcon = new ImageView(getContext());
		ivLeftIcon.setId(LEFT_ICON_ID);
		// A square icon one seventh of the screen wide; at 1080 px that is 154 px, with side
		// margins of 22 px and top and bottom margins of 22 * 3 / 2 = 33 px.
		int width = screenWidth / 7;
		LayoutParams params = new LayoutParams(width, width);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		int margin = screenWidth / 48;
		params.setMargins(margin, margin * 3 / 2, margin, margin * 3 / 2);
		addView(ivLeftIcon, params);
	}

	private void initRightMore() {
		ivRightMore = new ImageView(getContext());
		ivRightMore.setId(RIGHT_MORE_ID);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		// Top and bottom are tied to the left icon, so the arrow's touch area is as tall as the
		// icon; the padding gives a 33 px margin on each side at 1080 px.
		params.addRule(ALIGN_BOTTOM, LEFT_ICON_ID);
		params.addRule(ALIGN_TOP, LEFT_ICON_ID);
		ivRightMore.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int margin = screenWidth / 32;
		ivRightMore.setPadding(margin, 0, margin, 0);
		addView(ivRightMore, params);
		ivRightMore.setImageResource(R.drawable.more_right);
		ivRightMore.setBackgroundResource(R.drawable.btn_more_selector);
	}

	private void initCategory() {
		ivCategory = new ImageView(getContext());
		// Shares the right edge and the icon-height band with ivRightMore; setInfo shows only one
		// of the two at a time. This view has no id, so the centre column cannot anchor to it.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		params.addRule(ALIGN_BOTTOM, LEFT_ICON_ID);
		params.addRule(ALIGN_TOP, LEFT_ICON_ID);
		ivCategory.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int margin = screenWidth / 32;
		params.setMargins(margin, 0, 0, 0);
		ivCategory.setPadding(5, 0, margin, 0);
		addView(ivCategory, params);
		ivCategory.setImageResource(R.drawable.course_right);
	}

	private void initNewImageView() {
		ivNew = new ImageView(getContext());
		// Pinned to the parent's top-right corner, over the arrow area; setInfo shows it only when
		// the item's new count is non-zero.
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		addView(ivNew, mParams);
		ivNew.setImageResource(R.drawable.new_icon);
	}

	private void initCenterLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setId(CENTER_LAYOUT_ID);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_VERTICAL);
		params.addRule(RIGHT_OF, LEFT_ICON_ID);
		// The column sits between the icon and ivRightMore; since setInfo hides the arrow with
		// INVISIBLE rather than GONE, the column keeps the same width for every item type.
		params.addRule(LEFT_OF, RIGHT_MORE_ID);
		int margin = screenWidth / 48;
		params.setMargins(0, margin, margin, margin);
		addView(layout, params);
		initLessonName(layout);
		initGap(layout);
		// The inner RelativeLayout holds the type icon, the duration and the read count on one
		// line; setInfo hides the whole row for course items.
		layout2 = new RelativeLayout(getContext());
		layout2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(layout2);
		initType(layout2);
		initTimeStamp(layout2);
		initDesc(layout2);
	}

	private void initLessonName(LinearLayout layout) {
		tvLessonName = new TextView(getContext());
		tvLessonName.setId(LESSON_NAME_ID);
		// The colour is read from the resources of another package's R class rather than this
		// app's R.
		tvLessonName.setTextColor(getResources().getColor(com.handmark.R.color.blue));
		tvLessonName.setTextSize(15);
		tvLessonName.setSingleLine();
		tvLessonName.setEllipsize(TextUtils.TruncateAt.END);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(tvLessonName, params);
	}

	private void initGap(LinearLayout layout) {
		tvGap = new TextView(getContext());
		tvGap.setTextColor(getResources().getColor(R.color.grey));
		tvGap.setTextSize(11);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0);
		params.weight = 1;
		tvGap.setMaxLines(2);
		tvGap.setEllipsize(TextUtils.TruncateAt.END);
		layout.addView(tvGap, params);
	}

	private void initType(RelativeLayout layout) {
		ivType = new ImageView(getContext());
		ivType.setId(TYPE_ID);
		// Uses RelativeLayout params because the parent is layout2; at 1080 px the icon is 108 x
		// 51 px, with a 51 px gap after it.
		LayoutParams params = new LayoutParams(screenWidth / 10,
				screenWidth / 21);
		params.setMargins(0, 0, screenWidth / 21, 0);
		ivType.setImageResource(R.drawable.webpage_icon);
		layout.addView(ivType, params);
	}

	private void initTimeStamp(RelativeLayout layout) {
		tvTimeStamp = new TextView(getContext());
		tvTimeStamp.setId(TIME_ID);
		tvTimeStamp.setTextColor(getResources().getColor(R.color.grey));
		tvTimeStamp.setTextSize(11);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// TYPE_ID only has to be unique inside layout2 for this rule to resolve.
		params.addRule(RelativeLayout.RIGHT_OF, TYPE_ID);
		params.setMargins(0, 0, screenWidth / 21, 0);
		layout.addView(tvTimeStamp, params);
	}

	private void initDesc(RelativeLayout layout) {
		tvDesc = new TextView(getContext());
		tvDesc.setTextColor(getResources().getColor(R.color.grey));
		tvDesc.setTextSize(11);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Pinned to the row's right edge, so the read count lines up on the right whatever the
		// duration's width.
		params.addRule(ALIGN_PARENT_RIGHT);
		layout.addView(tvDesc, params);
	}

	private void initPlayState() {
		ivPlayState = new ImageView(getContext());
		ivPlayState.setId(PLAY_STATE_ID);

		ivPlayState.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Starts hidden; setInfo shows it only for a media item whose id is playing in
		// MusicService.
		ivPlayState.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(LEFT_OF, RIGHT_MORE_ID);
		params.addRule(CENTER_VERTICAL);
		addView(ivPlayState, params);
	}

	/**
	 * Because the same view can be filled again with an item of another type, each branch sets the
	 * visibility of the children it uses. The title, and the duration for media items, must be
	 * non-null, since trim is called on them.
	 */
	public void setInfo(StudyItem item) {

		CustomImageLoader
				.getInstance()
				.downLoad(CustomImageLoader.CustomImageType.PICTURE, item.getImageUrl(),
						ivLeftIcon);
		tvLessonName.setText(item.getTitle().trim());

		// Default for non-course items, which keep the badge's space but show nothing; the course
		// branch then overrides this.
		tvUnread.setVisibility(View.INVISIBLE);
		if (item.getFileType() == 2) {
			// course: unread badge and description, no detail row
			ivNew.setVisibility(View.GONE);
			tvUnread.setVisibility(View.VISIBLE);
			setUnReadCount(item.getNewCount());
			ivPlayState.setVisibility(View.INVISIBLE);
			ivRightMore.setVisibility(View.INVISIBLE);
			ivCategory.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			// With the detail row gone, the description gets at least two lines to fill the row's
			// height.
			tvGap.setMinLines(2);
			tvGap.setText(item.getDesc());
		} else if (item.getFileType() == 3) {
			// web page
			ivNew.setVisibility(item.getNewCount() == 0 ? View.GONE
					: View.VISIBLE);
			ivPlayState.setVisibility(View.INVISIBLE);
			layout2.setVisibility(View.VISIBLE);
			tvGap.setMinLines(1);
			tvGap.setVisibility(View.VISIBLE);
			tvGap.setText("");
			tvTimeStamp.setText("");
			ivCategory.setVisibility(View.GONE);
			ivRightMore.setVisibility(View.VISIBLE);
			ivType.setImageResource(R.drawable.webpage_icon);
			// The read count is put into a format string from the resources; the same text is used
			// for the web page, interactive and media branches.
			tvDesc.setText(String.format(getResources().getString(
					R.string.study_main_already_learn), item.getReadNum()));
		} else if (item.getFileType() == 4) {
			// interactive
			ivNew.setVisibility(item.getNewCount() == 0 ? View.GONE
					: View.VISIBLE);
			ivPlayState.setVisibility(View.INVISIBLE);
			ivCategory.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			tvGap.setMinLines(1);
			tvGap.setVisibility(View.VISIBLE);
			tvGap.setText("");
			tvTimeStamp.setText("");
			ivRightMore.setVisibility(View.VISIBLE);
			ivType.setImageResource(R.drawable.interactive_icon);
			tvDesc.setText(String.format(getResources().getString(
					R.string.study_main_already_learn), item.getReadNum()));
		} else {
			// video (0) or audio
			ivNew.setVisibility(item.getNewCount() == 0 ? View.GONE
					: View.VISIBLE);
			ivPlayState.setVisibility(View.VISIBLE);
			ivCategory.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			tvGap.setMinLines(1);
			tvGap.setVisibility(View.VISIBLE);
			tvGap.setText("");
			ivRightMore.setVisibility(View.VISIBLE);
			tvDesc.setText(String.format(getResources().getString(
					R.string.study_main_already_learn), item.getReadNum()));
			Drawable drawable = getResources()
					.getDrawable(
							item.getFileType() == 0 ? R.drawable.video_icon
									: R.drawable.music_icon);
			ivType.setImageDrawable(drawable);
			tvTimeStamp.setText(item.getDuration().trim());
			// The marker is made visible above and is only given an image when this id is the
			// playing track; otherwise it goes back to INVISIBLE.
			if (isPlay(item.getId())) {
				ivPlayState.setImageResource(R.drawable.item_playing);
			} else {
				ivPlayState.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A count of zero or less hides the badge and keeps its old text; 1 to 99 shows the number,
	 * and 100 or more shows "99+". For example, 150 gives "99+".
	 */
	public void setUnReadCount(int count) {

		if (count <= 0) {
			tvUnread.setVisibility(View.GONE);
		} else {
			tvUnread.setVisibility(View.VISIBLE);
		}
		if (count > 0 && count < 100) {
			tvUnread.setText(String.valueOf(count));
		} else if (count >= 100) {
			tvUnread.setText("99+");
		}
	}

	/**
	 * True only when the static player exists, reports that it is playing, and its current item's
	 * id equals the given id; it reads shared static state on every call.
	 */
	private boolean isPlay(String id) {
		if (MusicService.mPlayer != null && MusicService.mPlayer.getPlayerState()
				&& MusicService.mPlayer.getItem().getId().equals(id))
			return true;
		return false;
	}

}
