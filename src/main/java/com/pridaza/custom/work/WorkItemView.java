/*
 * Builds one list row in code: a poster's avatar, name, title, and comment and flower counts, plus
 * an optional exit button on the right. Each constructor calls init, which adds the avatar, then
 * an inner RelativeLayout holding the four text views, then the button. Every child is placed by
 * RelativeLayout rules that refer to the integer ids set on its siblings. setInfo fills the row
 * from a WorkItem and uses matchExitCallBack to choose the button's state, so setMatchExitCallBack
 * must be called before setInfo for the button to appear. Confirming the exit dialog hands the
 * item's work id to that callback.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.activity.friend.match.MatchListActitity;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

public class WorkItemView extends RelativeLayout {
	private ImageView leftImage;
	private TextView nameTxt, titleTxt, commentTxt, flowerTxt;
	private Button exitBtn;
	/**
	 * Display width from Helper, read once in init and used only to size the side padding.
	 */
	private int width;
	/**
	 * Sibling ids for the layout rules; each must be unique within the layout holding it, and the
	 * inner text layout is placed against LEFT_IMG_ID and EXIT_BTN_ID in this outer view.
	 */
	private final static int LEFT_IMG_ID = 1, TITLE_ID = 2, NAME_ID = 3,
			COMMENT_ID = 4, FLOWER_ID = 5, EXIT_BTN_ID = 7;
	private MatchListActitity.MatchExitCallBack matchExitCallBack;

	public WorkItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WorkItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WorkItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// A focusable child inside a ListView row keeps the row itself from getting item clicks,
		// so both the row and the button turn focus off.
		this.setFocusable(false);
		width = Helper.getDisplayWidth(getContext());
		// Side padding scales with the screen: a display width of 1080 gives 1080 / 48 = 22 by
		// integer division, while top and bottom stay at 10.
		int pad = width / 48;
		this.setPadding(pad, 10, pad, 10);
		super.setBackgroundResource(R.drawable.list_selector);
		initLeftImage();
		initLayout();
		initExitBtn();
	}

	private void initLayout() {
		RelativeLayout mLayout = new RelativeLayout(getContext());
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mParams.setMargins(15, 0, 0, 0);
		// Squeezed between avatar and exit button; RelativeLayout resolves these ids even though
		// the button is added after this layout, and -1 is RelativeLayout.TRUE, which switches
		// CENTER_VERTICAL on.
		mParams.addRule(RelativeLayout.RIGHT_OF, LEFT_IMG_ID);
		mParams.addRule(RelativeLayout.LEFT_OF, EXIT_BTN_ID);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		addView(mLayout, mParams);
		initNameTxt(mLayout);
		initTitleTxt(mLayout);
		initCommentTxt(mLayout);
		initFlowerTxt(mLayout);
	}

	private void initFlowerTxt(RelativeLayout mLayout) {
		flowerTxt = new TextView(getContext());
		flowerTxt.setId(FLOWER_ID);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Both counts share one row: the flower count sits right of the comment count and lines up
		// with its bottom edge.
		mParams.addRule(RelativeLayout.RIGHT_OF, COMMENT_ID);
		mParams.addRule(RelativeLayout.ALIGN_BOTTOM, COMMENT_ID);
		mParams.setMargins(10, 0, 0, 0);
		mLayout.addView(flowerTxt, mParams);
		Drawable mDrawable = getResources().getDrawable(R.drawable.flower);
		// setCompoundDrawables draws with the drawable's current bounds, unlike the
		// WithIntrinsicBounds variant, so the icon stays invisible unless its bounds are set
		// first.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		flowerTxt.setCompoundDrawables(mDrawable, null, null, null);
		flowerTxt.setTextColor(Color.GRAY);
		flowerTxt.setTextSize(14);
		flowerTxt.setSingleLine(true);
		flowerTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initTitleTxt(RelativeLayout mLayout) {
		titleTxt = new TextView(getContext());
		titleTxt.setId(TITLE_ID);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, 2);
		// Stacking order inside the inner layout is name, then title below it, then the counts row
		// below the title.
		titleParams.addRule(RelativeLayout.BELOW, NAME_ID);
		mLayout.addView(titleTxt, titleParams);
		titleTxt.setTextColor(getResources().getColor(com.handmark.R.color.blue));
		titleTxt.setTextSize(16);
		titleTxt.setSingleLine(true);
		titleTxt.setEllipsize(TextUtils.TruncateAt.END);
		titleTxt.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void initCommentTxt(RelativeLayout mLayout) {
		commentTxt = new TextView(getContext());
		commentTxt.setId(COMMENT_ID);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.BELOW, TITLE_ID);
		mLayout.addView(commentTxt, mParams);
		Drawable mDrawable = getResources().getDrawable(R.drawable.comment);
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		commentTxt.setCompoundDrawables(mDrawable, null, null, null);
		commentTxt.setTextColor(Color.GRAY);
		commentTxt.setTextSize(14);
		commentTxt.setSingleLine(true);
		commentTxt.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initNameTxt(RelativeLayout mLayout) {
		nameTxt = new TextView(getContext());
		nameTxt.setId(NAME_ID);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, 2);
		mLayout.addView(nameTxt, titleParams);
		nameTxt.setTextColor(getResources().getColor(R.color.yellow));
		nameTxt.setTextSize(16);
		nameTxt.setSingleLine(true);
		// Long names are cut in the middle, while titles are cut at the end.
		nameTxt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		nameTxt.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void initLeftImage() {
		leftImage = new ImageView(getContext());
		leftImage.setId(LEFT_IMG_ID);
		// The avatar is a square whose side comes from ScreenTools.getIconSize.
		int itemWidth = ScreenTools.getIconSize(getContext());
		LayoutParams leftParams = new LayoutParams(itemWidth, itemWidth);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		addView(leftImage, leftParams);
	}

	private void initExitBtn() {
		exitBtn = new Button(getContext());
		exitBtn.setId(EXIT_BTN_ID);
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		addView(exitBtn, mParams);
		// The button has no text, so with its background removed it draws nothing until setInfo
		// gives it the exit drawable.
		exitBtn.setBackgroundResource(0);
		exitBtn.setFocusable(false);
	}

	public void setInfo(final WorkItem item, boolean isMyself) {
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.SMALL_AVATAR,
				item.getUserAvatar(), leftImage);
		nameTxt.setText(item.getUserName());
		if (item.isRed()) {
			// Red items show the name in red; other items get the default colour back.
			nameTxt.setTextColor(Color.RED);
		} else {
			nameTxt.setTextColor(getResources().getColor(R.color.yellow));
		}
		titleTxt.setText(item.getTitle());
		// Converted to a String so the count shows as text; passing a bare int to setText would be
		// looked up as a string resource id.
		commentTxt.setText(String.valueOf(item.getCommentCount()));
		flowerTxt.setText(String.valueOf(item.getFlowerCount()));
		// Without a callback the button is hidden. With one, it becomes an exit control only when
		// isMyself is true; otherwise its background and listener are cleared, so an earlier
		// setInfo call leaves no live exit action behind.
		if (matchExitCallBack == null) {
			exitBtn.setVisibility(View.GONE);
		} else if (isMyself) {
			exitBtn.setBackgroundResource(R.drawable.btn_style_list_exit);
			exitBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Exit needs confirmation. The negative button and a tap outside the dialog
					// only dismiss it; only the neutral button reaches the callback.
					AlertDialog dialog = new AlertDialog.Builder(getContext())
							.setTitle(R.string.match_exit)
							.setNegativeButton(R.string.clear_str,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// do nothing
										}
									})
							.setNeutralButton(R.string.sure_str,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Checked again when the user confirms, because
											// setMatchExitCallBack can set the field to null after
											// this listener was attached.
											if (matchExitCallBack != null) {
												matchExitCallBack.callBack(item
														.getWorkId());
											}
										}
									}).create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
		} else {
			exitBtn.setBackgroundResource(0);
			exitBtn.setOnClickListener(null);
		}
	}

	/**
	 * Must run before setInfo: setInfo reads this field to choose the button state, and the
	 * confirm handler reads it again when pressed.
	 */
	public void setMatchExitCallBack(MatchListActitity.MatchExitCallBack exitCallBack) {
		this.matchExitCallBack = exitCallBack;
	}

}
