/*
 * Builds one horizontal settings row in code: an icon, a title that takes the leftover width, a
 * subtitle, an unread badge and a right arrow, in that order. Both constructors end in init, which
 * creates every child, so each setter can rely on the views existing. Parts given empty text or no
 * image are set GONE, so the row closes up around what is shown.
 */
package com.pridaza.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.data.tableview.BasicItem;
import com.pridaza.kingkids.R;

/**
 * One settings row built in code: icon, title, right-hand subtitle, unread badge and an arrow.
 * In XML the title, subtitle, icon and background come from the UITableView attributes tab_title,
 * tab_subtitle, tab_image and tab_bg_image.
 */
public class UISingleView extends LinearLayout {
	private ImageView ivIcon;
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvUnread;
	private ImageView ivArrow;

	/** 点击回调, 单行的index为0 */
	public interface ClickListener {
		public void onClick(int index);
	}

	public UISingleView(Context context) {
		super(context);
		// Without attributes the row starts with no title and no icon, and gets the default
		// list_selector background.
		init(null, null, null, null);
	}

	public UISingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITableView);
		// An attribute not set in XML comes back as null, which init treats as absent.
		init(a.getString(R.styleable.UITableView_tab_title),
				a.getString(R.styleable.UITableView_tab_subtitle),
				a.getDrawable(R.styleable.UITableView_tab_image),
				a.getDrawable(R.styleable.UITableView_tab_bg_image));
		a.recycle();
	}

	private void init(String title, String subTitle, Drawable icon, Drawable bg) {
		// 12dp in pixels (24 at density 2); the minimum row height is four of these, 48dp.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(pad * 4);
		setPadding(pad, 0, pad, 0);
		if (bg != null) {
			setBackgroundDrawable(bg);
		} else {
			setBackgroundResource(R.drawable.list_selector);
		}
		ivIcon = new ImageView(getContext());
		ivIcon.setPadding(0, 0, pad, 0);
		ivIcon.setImageDrawable(icon);
		ivIcon.setVisibility(icon == null ? GONE : VISIBLE);
		addView(ivIcon);

		tvTitle = new TextView(getContext());
		tvTitle.setTextSize(16);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setSingleLine(true);
		tvTitle.setText(title);
		// Width 0 with weight 1 gives the title all the space left by the other children, which
		// pushes the subtitle, badge and arrow to the right edge.
		addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		tvRight = new TextView(getContext());
		tvRight.setTextSize(14);
		tvRight.setTextColor(Color.GRAY);
		tvRight.setSingleLine(true);
		tvRight.setEllipsize(TextUtils.TruncateAt.END);
		// Caps the subtitle at half the screen width, so a long value ends in an ellipsis instead
		// of squeezing the title.
		tvRight.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
		addView(tvRight);
		setRightSubTitle(subTitle);

		tvUnread = new TextView(getContext());
		tvUnread.setTextSize(10);
		tvUnread.setTextColor(Color.WHITE);
		tvUnread.setGravity(Gravity.CENTER);
		tvUnread.setBackgroundResource(R.drawable.tab_unread_bg);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = pad / 2;
		addView(tvUnread, params);
		// Starts hidden; the badge shows only once setUnRead gets non-empty text.
		setUnRead(null);

		ivArrow = new ImageView(getContext());
		ivArrow.setImageResource(R.drawable.more_right);
		ivArrow.setPadding(pad / 2, 0, 0, 0);
		addView(ivArrow);
	}

	/** 用BasicItem的标题、右侧文字、未读和图标填充 */
	public void setInfo(BasicItem item) {
		tvTitle.setText(item.getTitle());
		setRightSubTitle(item.getRightSubtitle());
		setUnRead(item.getUnRead());
		// -1 means the item has no icon; in that case the icon view is left as it was.
		if (item.getDrawable() != -1) {
			ivIcon.setImageResource(item.getDrawable());
			ivIcon.setVisibility(VISIBLE);
		}
	}

	public void setRightSubTitle(String subTitle) {
		tvRight.setText(subTitle);
		tvRight.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
	}

	/** 未读标记, 空时隐藏 */
	public void setUnRead(String unRead) {
		tvUnread.setText(unRead);
		tvUnread.setVisibility(TextUtils.isEmpty(unRead) ? GONE : VISIBLE);
	}

	/** 未读条数, 0时隐藏 */
	public void setUnRead(int count) {
		// A count of zero or less hides the badge; 5 shows "5".
		setUnRead(count > 0 ? String.valueOf(count) : null);
	}

	/** 是否显示右侧箭头 */
	public void haveChild(boolean haveChild) {
		ivArrow.setVisibility(haveChild ? VISIBLE : GONE);
	}

	/**
	 * Replaces any earlier click listener on the row. The index passed on is always 0, because a
	 * single row has no position.
	 */
	public void setClickListener(final ClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(0);
			}
		});
	}
}
