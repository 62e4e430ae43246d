/*
 * Builds a timeline row entirely in code. A narrow left column holds a day label, a short green
 * bar and a month label. Beside it, a content box holds a right part drawn by the subclass, a
 * play-state icon, and a two-line title over a grey description. Every constructor calls init,
 * which sizes everything from the display width and links siblings through fixed small ids used in
 * RelativeLayout rules. Subclasses supply only initRight; setInfo fills the labels from a
 * TimelineItem and decides which date parts show.
 */
package com.pridaza.data.friend.myself;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;

/**
 * 时间轴显示ITEM基类
 * @see com.pridaza.data.friend.myself.TimelineItem
 */
public abstract class TimelineItemView2 extends RelativeLayout{

	private static final float MIDDLE_TEXT_SIZE = 15f;
	private static final float SMALL_TEXT_SIZE = 11f;
	
	/**
	 * Ids used in RelativeLayout rules only need to be unique among children of the same parent;
	 * RIGHT_ID and IMG_ID are visible to subclasses, so views a subclass adds to the same layout
	 * must not reuse the other values.
	 */
	private static final int TITLE_ID = 3;
	private static final int DESC_ID = 2;
	private static final int LEFT_DAY_ID = 8;
	private static final int LEFT_GAP_ID = 9;
	private static final int LEFT_MON_ID = 10;
	public static final int IMG_ID = 4;
	private static final int LEFT_LAYOUT_ID = 7;
	protected static final int RIGHT_ID = 6;
	private static final int PLAY_STATE_ID = 5;
	/**间隙高度*/
	protected int gapHeight;
	/** 屏幕宽度 */
	private int screenWidth;
	private TextView titleTextView;
	private TextView descTextView;
	private TextView tvDay;
	private TextView tvMon;
	private TextView tvGap;
	/**
	 * This class never creates these views, so they stay null unless a subclass's initRight
	 * assigns them.
	 */
	protected TextView tvCurrent;
	protected TextView tvTotal;
	protected ImageView workImageView;
	protected LinearLayout durationLayout;
	protected ImageView ivPlayState;
	
	public TimelineItemView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimelineItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimelineItemView2(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Runs inside every constructor, so a subclass's initRight executes before that subclass's
	 * field initializers and constructor body. Example on a 720 px wide display: gapHeight =
	 * 720/32 = 22, and the left column is 720/16 = 45 px wide, with 22 px on its left and 11 px on
	 * its right.
	 */
	private void init(){
		screenWidth = Helper.getDisplayWidth(getContext());
		gapHeight = Helper.getDisplayWidth(getContext())/32;
		RelativeLayout leftLayout = new RelativeLayout(getContext());
		leftLayout.setId(LEFT_LAYOUT_ID);
		LayoutParams mParams = new LayoutParams(screenWidth / 16, LayoutParams.MATCH_PARENT);
		mParams.setMargins(gapHeight, 0, gapHeight/2, 0);
		this.addView(leftLayout , mParams);
		leftLayout.setGravity(RelativeLayout.CENTER_HORIZONTAL);
		initDay(leftLayout);
		initGap(leftLayout);
		initMonth(leftLayout);
		RelativeLayout mLayout = new RelativeLayout(getContext());
		mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The content box sits to the right of the left column and has gapHeight above and below
		// it, which sets the vertical spacing of each row.
		mParams.addRule(RelativeLayout.RIGHT_OF , LEFT_LAYOUT_ID);
		mParams.setMargins(0, gapHeight, gapHeight, gapHeight);
		this.addView(mLayout, mParams);
		mLayout.setBackgroundResource(R.drawable.bg_time_item);
		// The play icon's LEFT_OF rule points at RIGHT_ID, so it has an anchor only if initRight
		// adds a child with that id to mLayout.
		initRight(mLayout);
		initPlayState(mLayout);
		initContentLayout(mLayout);
	}
	
	/** 初始化时间轴左侧天数 */
	private void initDay(RelativeLayout leftLayout) {
		tvDay = new TextView(getContext());
		tvDay.setVisibility(View.GONE);
		tvDay.setTextSize(14f);
		tvDay.setText("18");
		tvDay.setTextColor(Color.BLACK);
		tvDay.setBackgroundColor(Color.WHITE);
		tvDay.setId(LEFT_DAY_ID);
		tvDay.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top offset is width/24 - 5; on a 720 px display that is 30 - 5 = 25 px.
		mParams.setMargins(0, Helper.getDisplayWidth(getContext())/24-5, 0, 0);
		leftLayout.addView(tvDay, mParams);
	}

	/** 初始化时间轴左侧天数下的间隙 */
	private void initGap(RelativeLayout leftLayout) {
		tvGap = new TextView(getContext());
		tvGap.setId(LEFT_GAP_ID);
		// A 5 px high colour bar under the day label; setInfo shows and hides it together with the
		// month.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
		mParams.addRule(RelativeLayout.BELOW , LEFT_DAY_ID);
		tvGap.setBackgroundColor(Color.rgb(105, 148, 14));
		leftLayout.addView(tvGap, mParams);
	}
	
	/** 初始化时间轴左侧的月份 */
	private void initMonth(RelativeLayout leftLayout) {
		tvMon = new TextView(getContext());
		tvMon.setText("9月");
		tvMon.setVisibility(View.GONE);
		tvMon.setId(LEFT_MON_ID);
		tvMon.setGravity(Gravity.CENTER_HORIZONTAL);
		tvMon.setBackgroundColor(Color.WHITE);
		tvMon.setTextSize(MIDDLE_TEXT_SIZE - 3);
		tvMon.setTextColor(Color.rgb(105, 148, 14));
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.BELOW , LEFT_GAP_ID);
		leftLayout.addView(tvMon, mParams);
	}
		
	/** 初始化播放状态图片 */
	private void initPlayState(RelativeLayout mLayout) {
		ivPlayState = new ImageView(getContext());
		ivPlayState.setId(PLAY_STATE_ID);
		ivPlayState.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ivPlayState.setImageResource(R.drawable.item_playing);
		// INVISIBLE rather than GONE keeps the icon's space, so the content to its left does not
		// reflow when it is shown.
		ivPlayState.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, RIGHT_ID);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mLayout.addView(ivPlayState, params);
	}
	
	/** 初始化Item的内容部分 */
	private void initContentLayout(RelativeLayout mLayout) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.LEFT_OF, PLAY_STATE_ID);
		mLayout.addView(layout , mParams);
		initTitle(layout);
		initDesc(layout);
	}
	
	/** 初始化Item的标题 */
	private void initTitle(RelativeLayout layout) {
		titleTextView = new TextView(getContext());
		titleTextView.setId(TITLE_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.ALIGN_LEFT , RelativeLayout.TRUE);
		mParams.setMargins(10, 0, 0, 5);
		layout.addView(titleTextView , mParams);
		titleTextView.setTextColor(Color.BLACK);
		// Min and max of two lines give every title the same height; longer text is cut with an
		// ellipsis at the end.
		titleTextView.setMaxLines(2);
		titleTextView.setMinLines(2);		
		titleTextView.setTextSize(MIDDLE_TEXT_SIZE);
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
	}
	
	/** 初始化Item的描述 */
	private void initDesc(RelativeLayout layout) {	
		descTextView = new TextView(getContext());
		descTextView.setId(DESC_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.BELOW , TITLE_ID);
		mParams.addRule(RelativeLayout.ALIGN_LEFT , RelativeLayout.TRUE);
		mParams.setMargins(10, 5, 0, 30);
		layout.addView(descTextView, mParams);
		descTextView.setTextColor(Color.GRAY);
		descTextView.setTextSize(SMALL_TEXT_SIZE);
	}

	/**
	 * 绘制右侧
	 * @param mLayout 
	 */
	protected abstract void initRight(RelativeLayout mLayout);
	
	/**
	 * Item绑定
	 */
	public void setInfo(TimelineItem item, NotifyCallBack callBack) {
		// Each bind resets the play icon to hidden, so a state set during an earlier binding does
		// not carry over.
		ivPlayState.setVisibility(View.INVISIBLE);
		// The month label and the bar are toggled together, and month 9 shows as "9月"; the day
		// label is toggled on its own.
		if (item.isShowMonth()) {
			tvMon.setVisibility(View.VISIBLE);
			tvGap.setVisibility(View.VISIBLE);
			tvMon.setText(item.getMonth() + "月");
		} else {
			tvMon.setVisibility(View.GONE);
			tvGap.setVisibility(View.GONE);
		}
		if (item.isShowDay()) {
			tvDay.setVisibility(View.VISIBLE);
			tvDay.setText("" + item.getDay());
		}else {
			tvDay.setVisibility(View.GONE);
		}
		titleTextView.setText(item.getTitle());
		descTextView.setText(item.getDesc());
	}
	
	public interface NotifyCallBack{
		void notifyDataChange();
	}
}
