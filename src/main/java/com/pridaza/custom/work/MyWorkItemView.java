/*
 * Builds one list row for the user's own works entirely in code: a square thumbnail on the left, a
 * middle column with a two-line title and a row of comment count, flower count and publish state,
 * a date, and on the right either a join button or a more arrow. The constructors call init, which
 * creates the child views once. setInfo then binds a WorkItem2 into those views and can be called
 * again when a row is recycled. A join tap opens a confirm dialog that hands the item to the
 * JoinCallBack stored by setJoinCallBack.
 */
package com.pridaza.custom.work;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

/**
 * 显示我的作品列表时的item
 */
public class MyWorkItemView extends RelativeLayout
{

	/**
	 * Thumbnail whose content setInfo chooses from the item's file type.
	 */
	private ImageView image;
	private TextView titleTxt;
	private TextView commentTxt;
	private TextView flowerTxt;
	private ImageView joinBtn;
	/**
	 * Screen width in pixels, read once in init; the paddings, margins and the title's maximum
	 * width are all fractions of it.
	 */
	private int width;

	private TextView dateTxt;
	private TextView stateTxt;
	private ImageView ivRightMore;

	/**
	 * Child view ids used by the RelativeLayout rules; they only need to be unique among this
	 * row's children, because rules are resolved by id at layout time. RIGHT_MORE_ID is public so
	 * code outside this class can refer to the more arrow.
	 */
	private static final int IMAGE_ID = 1;
	private static final int LAYOUT_ID = 2;
	private static final int TITLETXT_ID = 3;
	private static final int BTN_ID = 6;
	private static final int DATE_ID = 7;
	public static final int RIGHT_MORE_ID = 8;

	/**
	 * Set through setJoinCallBack and may stay null, in which case confirming the join dialog has
	 * no effect.
	 */
	private JoinCallBack joinCallBack;

	public MyWorkItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MyWorkItemView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		width = Helper.getDisplayWidth(getContext());
		// On a 1080 px wide screen, 1080 / 48 = 22 with integer division, so the row gets 22 px of
		// padding on the left, top and bottom; the right side is 0, so the more arrow reaches the
		// edge.
		int pad = width / 48;
		setPadding(pad, pad, 0, pad);
		setBackgroundResource(R.drawable.list_selector);
		setFocusable(false);
		// Each step adds its view directly to this row, while initLayout also builds the title and
		// counter views inside the middle column.
		initImage();
		initRightMore();
		initBtn();
		initDate();
		initLayout();
	}

	/**
	 * 初始化显示作品的图片
	 */
	private void initImage()
	{
		image = new ImageView(getContext());
		image.setId(IMAGE_ID);
		// The square size comes from ScreenTools, so thumbnails are the same size in every row.
		int itemWidth = ScreenTools.getIconSize(getContext());
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				itemWidth, itemWidth);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(image, mParams);
		// Placeholder avatar shown until setInfo replaces it.
		image.setImageResource(R.drawable.small_avatar);
	}

	private void initDate()
	{
		dateTxt = new TextView(getContext());
		dateTxt.setId(DATE_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The date's bottom edge lines up with the middle column's bottom, and the date sits just
		// left of the more arrow.
		mParams.addRule(RelativeLayout.ALIGN_BOTTOM, LAYOUT_ID);
		mParams.addRule(RelativeLayout.LEFT_OF, RIGHT_MORE_ID);
		addView(dateTxt, mParams);
		dateTxt.setSingleLine();
		dateTxt.setTextSize(12);
	}

	private void initLayout()
	{
		LinearLayout mLayout = new LinearLayout(getContext());
		mLayout.setId(LAYOUT_ID);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
		// The column is bounded by the thumbnail on the left and the join button on the right.
		mParams.addRule(RelativeLayout.LEFT_OF, BTN_ID);
		// Same width / 48 gap as the row padding, e.g. 22 px on a 1080 px screen.
		mParams.setMargins(width / 48, 0, 0, 0);
		addView(mLayout, mParams);

		initTitleTxt(mLayout);
		initNumLayout(mLayout);
	}

	/**
	 * 初始化显示作品的标题
	 * 
	 * @param mLayout
	 */
	private void initTitleTxt(LinearLayout mLayout)
	{
		titleTxt = new TextView(getContext());
		titleTxt.setId(TITLETXT_ID);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(titleTxt, mParams);
		// The margin is changed after addView, but on the same params object the view keeps, so
		// the 3 px bottom gap still applies at the next layout.
		mParams.setMargins(0, 0, 0, 3);
		// Minimum and maximum are both 2 lines, so every title takes two lines of height and
		// longer text ends in an ellipsis, which keeps rows the same height.
		titleTxt.setMinLines(2);
		titleTxt.setMaxLines(2);
		titleTxt.setEllipsize(TextUtils.TruncateAt.END);
		// The division happens before the multiplication: 1080 gives 360 * 2 = 720 px, while 1000
		// gives 333 * 2 = 666 px.
		titleTxt.setMaxWidth(width / 3 * 2);
		titleTxt.setTextColor(getResources().getColor(com.handmark.R.color.blue));
		titleTxt.setTextSize(16);
	}

	private void initNumLayout(LinearLayout mLayout)
	{
		LinearLayout mLayout2 = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(mLayout2, layoutParams);
		mLayout2.setOrientation(LinearLayout.HORIZONTAL);
		// The counters appear left to right in call order: comment, flower, then state.
		initComment(mLayout2);
		initFlower(mLayout2);
		initState(mLayout2);
	}

	private void initComment(LinearLayout mLayout2)
	{
		commentTxt = new TextView(getContext());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gap after the counter, e.g. 1080 / 40 = 27 px.
		int right = width / 40;
		mParams.setMargins(0, 0, right, 0);
		mLayout2.addView(commentTxt, mParams);
		Drawable mDrawable = getResources().getDrawable(R.drawable.comment);
		// setCompoundDrawables draws only within explicit bounds, so the icon gets its intrinsic
		// size and appears at its natural size left of the number.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		commentTxt.setCompoundDrawables(mDrawable, null, null, null);
		commentTxt.setTextColor(Color.GRAY);
		commentTxt.setTextSize(12);
		commentTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initFlower(LinearLayout mLayout2)
	{
		flowerTxt = new TextView(getContext());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int right = width / 40;
		mParams.setMargins(0, 0, right, 0);
		mLayout2.addView(flowerTxt, mParams);
		Drawable mDrawable = getResources().getDrawable(R.drawable.flower);
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		flowerTxt.setCompoundDrawables(mDrawable, null, null, null);
		flowerTxt.setTextColor(Color.GRAY);
		flowerTxt.setTextSize(12);
		flowerTxt.setSingleLine(true);
		flowerTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initState(LinearLayout mLayout2)
	{

		stateTxt = new TextView(getContext());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The state label takes its gap on the left instead, which separates it from the flower
		// count.
		int left = width / 40;
		mParams.setMargins(left, 0, 0, 0);
		mLayout2.addView(stateTxt, mParams);
		stateTxt.setTextColor(Color.GRAY);
		stateTxt.setTextSize(12);
		stateTxt.setSingleLine(true);
		stateTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 初始化显示右边是否可以点击更多的标记
	 */
	private void initRightMore()
	{
		ivRightMore = new ImageView(getContext());
		ivRightMore.setId(RIGHT_MORE_ID);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The arrow is aligned to both the top and the bottom of the thumbnail, so it spans the
		// icon's height and is centred with it.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_TOP, IMAGE_ID);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, IMAGE_ID);
		ivRightMore.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Horizontal padding of width / 32 (33 px on a 1080 px screen) widens the area behind the
		// arrow that shows btn_more_selector.
		int margin = Helper.getDisplayWidth(getContext()) / 32;
		ivRightMore.setPadding(margin, 0, margin, 0);
		addView(ivRightMore, params);
		ivRightMore.setImageResource(R.drawable.more_right);
		ivRightMore.setBackgroundResource(R.drawable.btn_more_selector);
	}

	/**
	 * 参赛按钮
	 */
	private void initBtn()
	{
		joinBtn = new ImageView(getContext());
		joinBtn.setId(BTN_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mParams.addRule(RelativeLayout.LEFT_OF, RIGHT_MORE_ID);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(joinBtn, mParams);
		// Starts with no background; setInfo sets the join drawable when the row is in join mode.
		joinBtn.setBackgroundResource(0);
		joinBtn.setFocusable(false);
	}

	/**
	 * Binds one item to the row; every visible field, including the mode-dependent visibility of
	 * the join button and arrow, is set here so that a reused row shows only the new item.
	 */
	public void setInfo(final WorkItem2 item, boolean isJoin)
	{
		titleTxt.setText(item.getTitle());
		dateTxt.setText(DateFormat.formatTime(item.getDate()));

		// 文件类型：2 图片，1 音频，0 视频
		int type = item.getFileType();
		// Type 2 is a picture: published items load from the remote image URL and unpublished ones
		// from the local source path, both through CustomImageLoader. Audio (1) and video (0) get
		// fixed icons, and any other type leaves the thumbnail as it was.
		if (type == 2)
		{
			if (item.isUploadState())
			{
				CustomImageLoader.getInstance().downLoad(
						CustomImageLoader.CustomImageType.PICTURE, item.getImgUrl(), image);
			} else
			{
				CustomImageLoader.getInstance().downLoad(
						CustomImageLoader.CustomImageType.PICTURE, item.getSrcPath(), image);
			}
		} else if (type == 1)
		{
			image.setImageResource(R.drawable.btn_music_normal);
		} else if (type == 0)
		{
			image.setImageResource(R.drawable.btn_video_play_normal);
		}
		// Join mode shows the join button and hides the arrow; otherwise the arrow is shown and
		// the button is removed from layout.
		if (isJoin)
		{
			joinBtn.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the arrow's space, so the date, which is placed
			// LEFT_OF it, does not move.
			ivRightMore.setVisibility(View.INVISIBLE);
			joinBtn.setBackgroundResource(R.drawable.btn_style_list_join);
			// A new listener is set on each bind and captures this item, so a recycled row reports
			// the item it currently shows.
			joinBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// The negative button has an empty handler, which only closes the dialog; the
					// neutral button is the confirm action.
					AlertDialog dialog = new AlertDialog.Builder(getContext())
							.setTitle(R.string.match_if_join)
							.setNegativeButton(R.string.clear_str,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
										}
									})
							.setNeutralButton(R.string.sure_str,
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											if (joinCallBack != null)
											{
												joinCallBack.callBack(item);
											}

										}
									}).create();
					// Tapping outside the dialog dismisses it without calling the callback.
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
		} else
		{
			ivRightMore.setVisibility(View.VISIBLE);
			joinBtn.setVisibility(View.GONE);
		}
		// Counts are shown only for published items; INVISIBLE keeps their space, so the state
		// label stays at the same horizontal position.
		commentTxt.setVisibility(item.isUploadState() ? View.VISIBLE
				: View.INVISIBLE);
		flowerTxt.setVisibility(item.isUploadState() ? View.VISIBLE
				: View.INVISIBLE);
		commentTxt.setText(String.valueOf(item.getCommentCount()));
		flowerTxt.setText(String.valueOf(item.getFlowerCount()));

		// The labels read published and not yet published, and they are coloured green and grey
		// respectively below.
		String state = "";
		if (item.isUploadState())
		{
			state = "已发布";
		} else
		{
			state = "未发布";
		}

		stateTxt.setTextColor(getResources().getColor(
				item.isUploadState() ? R.color.green : R.color.grey));
		stateTxt.setText(state);
	}

	/**
	 * 分享回调
	 */
	public interface ShareCallBack
	{
		void callBack(WorkItem2 item);
	}

	/**
	 * 参赛回调
	 */
	public interface JoinCallBack
	{
		/**
		 * Called with the item captured by the setInfo call that installed the join listener.
		 */
		void callBack(WorkItem2 item);
	}

	/**
	 * 编辑回调
	 */
	public interface EditCallBack
	{
		void callBack(WorkItem2 item);
	}

	/**
	 * 删除回调
	 */
	public interface DelCallBack
	{
		void callBack(WorkItem2 item);
	}

	/**
	 * 待发布回调
	 */
	public interface UploadCallBack
	{
		/**
		 * 去发布
		 * 
		 * @param item
		 */
		void upload(WorkItem2 item);

		/**
		 * 放弃发布
		 * 
		 * @param item
		 */
		void cancel(WorkItem2 item);
	}

	/**
	 * May be called before or after setInfo, because the dialog reads the field only when
	 * confirmed, so the latest callback set is the one used.
	 */
	public void setJoinCallBack(JoinCallBack joinCallBack)
	{
		this.joinCallBack = joinCallBack;
	}

}
