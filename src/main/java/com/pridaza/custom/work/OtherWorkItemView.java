/*
 * Builds one list row for works in code: a cropped square thumbnail, a middle column with a title,
 * a hidden match label and comment and flower counts, a date at the bottom right, and one action
 * button on the right. The constructors run init to create the children once. setInfo binds a
 * WorkItem2 and chooses the button's behaviour: confirm joining through JoinCallBack, confirm
 * uploading through UploadCallBack, or nothing for published items. Both callbacks are stored by
 * their setters and read only when a dialog is confirmed.
 */
package com.pridaza.custom.work;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 显示别人作品列表时的item
 */
public class OtherWorkItemView extends RelativeLayout
{

	private ImageView image;
	private TextView titleTxt;
	private TextView commentTxt;
	private TextView flowerTxt;
	private TextView matchTxt;
	private ImageView joinBtn;
	/**
	 * Screen width in pixels, read in init; paddings, margins and text widths are fractions of it.
	 */
	private int width;

	private TextView dateTxt;

	/**
	 * Ids used by the RelativeLayout rules, unique among this row's children.
	 */
	private static final int IMAGE_ID = 1;
	private static final int LAYOUT_ID = 2;
	private static final int TITLETXT_ID = 3;
	private static final int MATCHTXT_ID = 4;
	private static final int BTN_ID = 6;
	private static final int DATE_ID = 7;

	/**
	 * Both callbacks may stay null; confirming the matching dialog then has no effect.
	 */
	private JoinCallBack joinCallBack;
	private UploadCallBack uploadCallBack;

	public OtherWorkItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public OtherWorkItemView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		width = Helper.getDisplayWidth(getContext());
		int pad = width / 48;
		// Equal padding on all four sides, e.g. 22 px on a 1080 px wide screen (1080 / 48 with
		// integer division).
		setPadding(pad, pad, pad, pad);
		setBackgroundResource(R.drawable.list_selector);
		setFocusable(false);
		initImage();
		initBtn();
		initDate();
		initLayout();
	}

	private void initDate()
	{
		dateTxt = new TextView(getContext());
		dateTxt.setId(DATE_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The date sits in the bottom-right corner, inside the padding.
		mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(dateTxt, mParams);
		dateTxt.setSingleLine();
		dateTxt.setTextSize(14);
	}

	private void initImage()
	{
		image = new ImageView(getContext());
		image.setId(IMAGE_ID);
		int itemWidth = ScreenTools.getIconSize(getContext());
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				itemWidth, itemWidth);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Vertical margins of width / 48 add space above and below the thumbnail within the row.
		mParams.setMargins(0, width / 48, 0, width / 48);
		// Fills the whole square and crops whatever extends beyond it.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, mParams);
	}

	private void initLayout()
	{
		LinearLayout mLayout = new LinearLayout(getContext());
		mLayout.setId(LAYOUT_ID);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is the value RelativeLayout uses for a true verb rule, so this centres the column
		// vertically.
		mParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mParams.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
		// The column spans from the thumbnail to the action button.
		mParams.addRule(RelativeLayout.LEFT_OF, BTN_ID);
		mParams.setMargins(width / 48, 0, 0, 0);
		addView(mLayout, mParams);

		initTitleTxt(mLayout);
		initMatchTxt(mLayout);
		initNumLayout(mLayout);
	}

	private void initTitleTxt(LinearLayout mLayout)
	{
		titleTxt = new TextView(getContext());
		titleTxt.setId(TITLETXT_ID);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(titleTxt, mParams);
		// Set after addView, but on the same params object the view keeps, so the 3 px bottom gap
		// still applies at layout.
		mParams.setMargins(0, 0, 0, 3);
		// At most two lines ending in an ellipsis; with no minimum, short titles take a single
		// line.
		titleTxt.setMaxLines(2);
		titleTxt.setEllipsize(TextUtils.TruncateAt.END);
		// The division happens first: 1080 gives 360 * 2 = 720 px, and 1000 gives 333 * 2 = 666
		// px.
		titleTxt.setMaxWidth(width / 3 * 2);
		titleTxt.setTextColor(getResources().getColor(com.handmark.R.color.blue));
		titleTxt.setTextSize(16);
	}

	/**
	 * 参赛作品显示比赛名字，在作品列表中不应该显示这个，所以加了个过时的标记…
	 */
	@Deprecated
	private void initMatchTxt(LinearLayout mLayout)
	{
		matchTxt = new TextView(getContext());
		// Created GONE, so it takes no space in the column; setInfo later sets it INVISIBLE, which
		// keeps its line height without drawing it.
		matchTxt.setVisibility(GONE);
		matchTxt.setId(MATCHTXT_ID);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(matchTxt, mParams);
		Drawable leftDrawable = getResources().getDrawable(R.drawable.match);
		leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(),
				leftDrawable.getIntrinsicHeight());
		matchTxt.setCompoundDrawables(leftDrawable, null, null, null);
		matchTxt.setSingleLine();
		// Same width bound as the title; longer text is cut with an ellipsis on its single line.
		matchTxt.setMaxWidth(width / 3 * 2);
		matchTxt.setEllipsize(TextUtils.TruncateAt.END);
		matchTxt.setTextSize(14);
		matchTxt.setGravity(Gravity.CENTER_VERTICAL);
		matchTxt.setVisibility(GONE);
	}

	private void initNumLayout(LinearLayout mLayout)
	{
		LinearLayout mLayout2 = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(mLayout2, layoutParams);
		mLayout2.setOrientation(LinearLayout.HORIZONTAL);
		initComment(mLayout2);
		initFlower(mLayout2);
	}

	private void initComment(LinearLayout mLayout2)
	{
		commentTxt = new TextView(getContext());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gap before the flower count, e.g. 1080 / 40 = 27 px.
		int right = width / 40;
		mParams.setMargins(0, 0, right, 0);
		mLayout2.addView(commentTxt, mParams);
		Drawable mDrawable = getResources().getDrawable(R.drawable.comment);
		// setCompoundDrawables only draws within explicit bounds, so the icon is given its
		// intrinsic size.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		commentTxt.setCompoundDrawables(mDrawable, null, null, null);
		commentTxt.setTextColor(Color.GRAY);
		commentTxt.setTextSize(14);
		commentTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initFlower(LinearLayout mLayout2)
	{
		flowerTxt = new TextView(getContext());
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout2.addView(flowerTxt, mParams);
		Drawable mDrawable = getResources().getDrawable(R.drawable.flower);
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		flowerTxt.setCompoundDrawables(mDrawable, null, null, null);
		flowerTxt.setTextColor(Color.GRAY);
		flowerTxt.setTextSize(14);
		flowerTxt.setSingleLine(true);
		flowerTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initBtn()
	{
		joinBtn = new ImageView(getContext());
		joinBtn.setId(BTN_ID);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A 10 px right margin as a raw pixel value, unlike the width-based margins elsewhere in
		// this row.
		mParams.setMargins(0, 0, 10, 0);
		addView(joinBtn, mParams);
		// No background until setInfo sets the join drawable.
		joinBtn.setBackgroundResource(0);
		joinBtn.setFocusable(false);
	}

	/**
	 * @param item
	 *            作品数据
	 * @param isJoin
	 *            是否为参赛，还是上传
	 * @param myWorkList
	 *            是否为作品列表，还是未完成作品列表
	 */
	public void setInfo(final WorkItem2 item, boolean isJoin,
			boolean myWorkList)
	{
		titleTxt.setText(item.getTitle());
		dateTxt.setText(DateFormat.formatTime(item.getDate()));

		// 文件类型：2 图片，1 音频，0 视频
		int type = item.getFileType();
		// Type 2 is a picture: published items load from the URL through CustomImageLoader, while
		// unpublished ones are decoded synchronously from the local file on the thread calling
		// setInfo.
		if (type == 2)
		{
			if (item.isUploadState())
			{
				CustomImageLoader.getInstance().downLoad(
						CustomImageLoader.CustomImageType.PICTURE, item.getImgUrl(), image);
			} else
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 keeps one pixel in four in each direction, e.g. a 4000 x 3000
				// photo decodes to 1000 x 750, one sixteenth of the pixels.
				opts.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(item.getSrcPath(),
						opts);
				// decodeFile returns null when the file cannot be decoded, and the thumbnail then
				// keeps whatever it showed before.
				if (bitmap != null)
				{
					image.setImageBitmap(bitmap);
				}
			}
		} else if (type == 1)
		{
			image.setImageResource(R.drawable.btn_music_normal);
		} else if (type == 0)
		{
			image.setImageResource(R.drawable.btn_video_play_normal);
		}

		commentTxt.setText(String.valueOf(item.getCommentCount()));
		flowerTxt.setText(String.valueOf(item.getFlowerCount()));

		matchTxt.setVisibility(View.INVISIBLE);
		// Three modes for the action button: join when isJoin, inert for published items, and
		// upload confirmation otherwise.
		if (isJoin)
		{
			joinBtn.setBackgroundResource(R.drawable.btn_style_list_join);
			// A new listener captures this item on each bind, so a recycled row reports the item
			// it currently shows.
			joinBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// The empty negative handler just closes the dialog; the neutral button
					// confirms and calls joinCallBack if one is set.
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
					// Touching outside the dialog dismisses it without the callback.
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
		} else if (item.isUploadState())
		{
			// Clearing both the background and the listener leaves the button blank and makes it
			// ignore taps.
			joinBtn.setBackgroundResource(0);
			joinBtn.setOnClickListener(null);
		} else
		{
			joinBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Built and shown in one chain; confirming calls uploadCallBack with this item
					// if one is set.
					new AlertDialog.Builder(getContext())
							.setTitle(R.string.upload_if)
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
											if (uploadCallBack != null)
											{
												uploadCallBack.callBack(item);
											}
										}
									}).show();
				}
			});
		}
	}

	/**
	 * The field is read only when the join dialog is confirmed, so the latest callback set is
	 * used.
	 */
	public void setJoinCallBack(JoinCallBack joinCallBack)
	{
		this.joinCallBack = joinCallBack;
	}

	/**
	 * 待发布回调
	 */

	public interface UploadCallBack
	{
		/**
		 * 确认上传
		 */
		public void callBack(WorkItem2 item);
	}

	/**
	 * The field is read only when the upload dialog is confirmed, so it may be set before or after
	 * setInfo.
	 */
	public void setUploadCallBack(UploadCallBack uploadCallBack)
	{
		this.uploadCallBack = uploadCallBack;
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

}
