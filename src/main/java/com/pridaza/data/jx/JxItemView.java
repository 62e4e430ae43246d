package com.pridaza.data.jx;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;
import com.pridaza.utils.Helper;

/**
 * 教讯列表的item,可动态修改badge
 * 
 */
public class JxItemView extends RelativeLayout{

	/**
	 * These ids are used by the RelativeLayout rules below: the title sits right of the icon, and
	 * the badge right of the title.
	 */
	private static final int LEFT_IMG_ID = 1;
	private static final int RIGHT_ID = 2;
	private static final int TITLE_ID = 3;

	private int width;

	private ImageView leftImage;
	private ImageView rightImage;
	private TextView titleTxt;
	private TextView ballTxt;

	private JxItem item;
	public JxItemView(Context context) {
		super(context);
		init();
	}

	public JxItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		width = Helper.getDisplayWidth(getContext());
		// The minimum row height is one eighth of the screen width, e.g. 135 px on a 1080 px
		// screen.
		int minHeight = width / 8;
		setMinimumHeight(minHeight);
		initLeftImage();
		initRightImage();
		initTitleTxt();
		initBallTxt();
	}

	private void initLeftImage() {
		leftImage = new ImageView(getContext());
		leftImage.setId(LEFT_IMG_ID);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.setMargins(width / 48, getTop(), getRight(), getBottom());
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(leftImage, leftParams);
	}

	private void initTitleTxt() {
		titleTxt = new TextView(getContext());
		titleTxt.setId(TITLE_ID);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, LEFT_IMG_ID);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.setMargins(width / 48, 0, 0, 0);
		addView(titleTxt, titleParams);
		titleTxt.setTextColor(getResources().getColor(R.color.black));
		titleTxt.setTextSize(15.5f);
		titleTxt.setSingleLine(true);
		titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
		titleTxt.setEllipsize(TruncateAt.END);
	}

	private void initBallTxt() {
		ballTxt = new TextView(getContext());
		
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The badge follows the title, not the right edge. The title is single-line and
		// ellipsized, so it stays on one line.
		mParams.addRule(RelativeLayout.RIGHT_OF, TITLE_ID);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mParams.setMargins(width / 48, getTop(), getRight(), getBottom());
		addView(ballTxt, mParams);

		ballTxt.setTextColor(getResources().getColor(R.color.white));
		ballTxt.setTextSize(9);
		ballTxt.setSingleLine(true);
		ballTxt.setEllipsize(TruncateAt.END);
		ballTxt.setGravity(Gravity.CENTER);
		ballTxt.setBackgroundResource(R.drawable.tab_unread_bg);
		// Stays hidden until setBall gets a positive count.
		ballTxt.setVisibility(View.GONE);
	}

	private void initRightImage() {
		rightImage = new ImageView(getContext());
		rightImage.setId(RIGHT_ID);
		LayoutParams rightParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.setMargins(0, 0, width / 56, 0);
		rightImage.setImageResource(R.drawable.course_right);
		addView(rightImage, rightParams);
	}

	public void setInfo(JxItem item) {
		// Kept so that updateBall can later refresh the badge from MessageManager.
		this.item = item;
		titleTxt.setText(item.getTitle());
		leftImage.setImageResource(getLeftImage(item.getType()));
		int num=MessageManager.getInstance().getMessageCount(item.getType());
		setBall(num);
	}

	// 根据类型选择左侧图标,其余类型使用邮件图标
	private int getLeftImage(int type) {
		int id = R.drawable.jx_email_icon;
		switch (type) {
		case 1:
			id = R.drawable.jx_notification_icon;
			break;
		case 11:
			id = R.drawable.jx_leave_icon;
			break;
		case 6:
			id = R.drawable.jx_teacher_icon;
			break;
		case 101:
			id = R.drawable.jx_student_icon;
			break;
		case 104:
			id = R.drawable.jx_learning_icon;
			break;
		case 10:
			id = R.drawable.jx_activity_icon;
			break;
		case 102:
			id = R.drawable.jx_org_star;
			break;
		case 103:
			id = R.drawable.jx_shop_icon;
			break;
		}
		return id;
	}
	
	/**
	 * 设置badge显示的数字
	 */
	public void setBall(int num){
		// Zero or a negative count hides the badge, and 100 or more is shown as "99".
		if (num > 0) {
			if (num < 100) {
				ballTxt.setText(num+"");
			} else {
				ballTxt.setText("99");
			}
			ballTxt.setVisibility(View.VISIBLE);
		} else {
			ballTxt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 按当前类型的消息数更新badge
	 */
	public void updateBall(){
		// Does nothing until setInfo has been called.
		if (item!=null){
			int num=MessageManager.getInstance().getMessageCount(item.getType());
			setBall(num);
		}
	}
}
