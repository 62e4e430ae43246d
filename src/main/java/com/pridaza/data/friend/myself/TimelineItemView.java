/*
 * Abstract base for a timeline row built entirely in code; each constructor runs init. init sets
 * the top padding from the screen width and adds an inner RelativeLayout with a background. It
 * then fills that layout in a fixed order: the subclass's right column, the play-state icon, and
 * the left content column with time, title and description. Fixed integer ids link the views: the
 * play icon sits left of RIGHT_ID and the content sits left of the play icon. setInfo hides the
 * play icon and fills the three text labels from a TimelineItem.
 */
package com.pridaza.data.friend.myself;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;

@SuppressLint("NewApi")
public  abstract class TimelineItemView extends RelativeLayout {

	/**
	 * Small fixed ids used as anchors in the relative layout rules; each must differ from the
	 * others within one row.
	 */
	public final static int IMG_ID = 4;
	private final static int TIME_ID = 1;
	private final static int DESC_ID = 2;
	private final static int TITLE_ID = 3;
	private final static int PLAY_STATE_ID = 5;
	private final static float SMALL_TEXT_SIZE = 11;
	private final static float MIDDLE_TEXT_SIZE = 15;
	protected final static int RIGHT_ID = 6;

	/**
	 * ivPlayState and the text views are created during construction. workImageView,
	 * durationLayout, tvCurrent and tvTotal are never assigned in this class and stay null unless
	 * a subclass sets them.
	 */
	protected ImageView ivPlayState;
	private TextView timeTextView;
	private TextView descTextView;
	private TextView titleTextView;
	protected ImageView workImageView;
	protected int gapHeight;
	protected LinearLayout durationLayout;
	protected TextView tvCurrent;
	protected TextView tvTotal;

	public TimelineItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimelineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimelineItemView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// One thirtieth of the display width; a 720 px display gives 24. It sets the top padding
		// here and the quarter-gap margins (6 px at that width) used elsewhere.
		gapHeight = Helper.getDisplayWidth(getContext()) / 30;
		setPadding(getPaddingLeft(), gapHeight, getPaddingRight(),
				getPaddingBottom());
		RelativeLayout mLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mLayout, mParams);
		mLayout.setBackgroundResource(R.drawable.bg_time_item);
		// initRight runs from the superclass constructor, after gapHeight is set but before any
		// subclass field initialisers run. Overrides should therefore rely only on inherited
		// state.
		initRight(mLayout);
		initPlayState(mLayout);
		initContentLayout(mLayout);
	}
	
	private void initPlayState(RelativeLayout mLayout) {
		 ivPlayState = new ImageView(getContext());
		ivPlayState.setId(PLAY_STATE_ID);
		ivPlayState.setScaleType(ScaleType.FIT_CENTER);
		ivPlayState.setImageResource(R.drawable.item_playing);
		// INVISIBLE rather than GONE, so the icon keeps its space and the content column to its
		// left has the same width whether or not an item is playing.
		ivPlayState.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, RIGHT_ID);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mLayout.addView(ivPlayState, params);
	}

	/**
	 * 初始化左边的内容区域
	 * 
	 * @param mLayout
	 */
	private void initContentLayout(RelativeLayout mLayout) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content sits left of the play icon, which in turn sits left of RIGHT_ID, so the text
		// column fills the width left over by the right column and the icon.
		mParams.addRule(RelativeLayout.LEFT_OF, PLAY_STATE_ID);
		mLayout.addView(layout, mParams);
		initTime(layout);
		initTitle(layout);
		initDesc(layout);
	}

	private void initTime(RelativeLayout layout) {
		timeTextView = new TextView(getContext());
		timeTextView.setId(TIME_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		mParams.addRule(RelativeLayout.ALIGN_LEFT, -1);
		mParams.setMargins(gapHeight / 4, gapHeight / 4, gapHeight / 4,
				gapHeight / 4);
		layout.addView(timeTextView, mParams);
		timeTextView.setBackgroundResource(R.color.yellow);
		timeTextView.setTextSize(SMALL_TEXT_SIZE);
		timeTextView.setPadding(3, 1, 3, 1);
		timeTextView.setTextColor(Color.WHITE);
	}

	private void initTitle(RelativeLayout layout) {
		titleTextView = new TextView(getContext());
		titleTextView.setId(TITLE_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.BELOW, TIME_ID);
		mParams.addRule(RelativeLayout.ALIGN_LEFT, -1);
		mParams.setMargins(10, 5, 0, 5);
		layout.addView(titleTextView, mParams);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setMaxLines(2);
		titleTextView.setTextSize(MIDDLE_TEXT_SIZE);
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
	}

	private void initDesc(RelativeLayout layout) {
		descTextView = new TextView(getContext());
		descTextView.setId(DESC_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		mParams.addRule(RelativeLayout.ALIGN_LEFT, -1);
		mParams.setMargins(10, 5, 0, 30);
		layout.addView(descTextView, mParams);
		descTextView.setTextColor(Color.GRAY);
		descTextView.setTextSize(SMALL_TEXT_SIZE);
	}

	/**
	 * 初始化右边的具体事项区域，不同形式定制
	 * 
	 * @param mLayout
	 */
	protected abstract void initRight(RelativeLayout mLayout);

	/**
	 * 传递item
	 * 
	 * @param item
	 */
	public void setInfo(TimelineItem item,NotifyCallBack callBack) {
		// The play icon is hidden on every bind; a subclass can show it again after calling this
		// method.
		ivPlayState.setVisibility(View.INVISIBLE);
		timeTextView.setText(DateFormat.formatTime(item.getAddTime()));
		titleTextView.setText(item.getTitle());
		descTextView.setText(item.getDesc());
	}
	/**
	 * Passed to setInfo with each item; a row calls notifyDataChange to tell whoever supplied it
	 * that shared state has changed.
	 */
	public interface NotifyCallBack{
		public void notifyDataChange();
	}
}
