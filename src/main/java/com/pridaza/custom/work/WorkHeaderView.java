/*
 * Abstract vertical header for a work's detail page. The constructors run init(), which reads the
 * screen width and then adds a top block (avatar, name, collapsible description), the work area
 * each subclass supplies through initWorkImg, and an action row with the post time and the share,
 * comment and flower counts. Every size and margin is a fraction of the screen width. setInfo
 * fills these views from a WorkDetailsModel and links the avatar to a profile page, and the count
 * setters can refresh the row later.
 */
package com.pridaza.custom.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.activity.base.BaseApplication;
import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.data.friend.myself.WorkDetailsModel;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;

import java.util.ArrayList;

/**
 * 作品详情head
 * 
 */
public abstract class WorkHeaderView extends LinearLayout {
	/**
	 * RelativeLayout rules in the top block refer to these IDs; initName and initDesc use the
	 * literal values 1 and 2, so changing AVATAR_ID or NAME_ID means changing those literals too.
	 */
	public static final int AVATAR_ID = 1;
	public static final int NAME_ID = 2;
	public static final int DESC_ID = 3;
	/**
	 * Lets subclasses find the action row; WorkHeaderItemAudioView hides it through this ID.
	 */
	public static final int COMMENT_LAYOUT_ID = 4;
	protected int screenWidth;

	public WorkHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WorkHeaderView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Must be set before the calls below, since every one of them sizes its views from it.
		screenWidth = Helper.getDisplayWidth(getContext());
		// Vertical orientation stacks children in the order they are added: top block, then the
		// work area from initWorkImg, then the action row.
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getResources().getColor(R.color.white));
		// A 1080-pixel screen gives 33 pixels of padding on each side.
		this.setPadding(screenWidth / 32, screenWidth / 32, screenWidth / 32,
				screenWidth / 32);
		// 头像等
		initTop();
		// 图片
		initWorkImg();
		// 操作（分享，评论，鲜花）
		initOperate();
	}

	/**
	 * 初始化头信息部分
	 */
	private void initTop() {
		// 添加头信息视图
		RelativeLayout top = new RelativeLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(top, params);
		// 头像
		initAvatar(top);
		initName(top);
		initDesc(top);
	}

	/**
	 * 添加头像
	 */
	protected void initAvatar(RelativeLayout layout) {
		ivAvatar = new ImageView(getContext());
		ivAvatar.setId(AVATAR_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth / 8, screenWidth / 8);
		params.setMargins(0, 0, screenWidth / 48, screenWidth / 48);
		ivAvatar.setLayoutParams(params);
		layout.addView(ivAvatar);
	}

	/**
	 * 添加名字
	 */
	protected void initName(RelativeLayout layout) {
		tvName = new TextView(getContext());
		tvName.setId(NAME_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT_OF 1 places the name beside the avatar, whose ID is 1.
		params.addRule(RelativeLayout.RIGHT_OF, 1);
		layout.addView(tvName, params);
		tvName.setIncludeFontPadding(false);
		tvName.setTextSize(16);
		tvName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		tvName.setTextColor(Color.rgb(38, 89, 116));
	}

	/**
	 * 添加时间(评论布局)
	 */
	protected void initAddTime(LinearLayout layout) {
		tvAddTime = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(tvAddTime, params);
		tvAddTime.setTextSize(12);
		tvAddTime.setTextColor(getResources().getColor(R.color.grey));
	}

	/**
	 * 添加描述
	 */
	protected void initDesc(RelativeLayout layout) {
		expand = new LinearLayout(getContext());
		expand.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// BELOW and ALIGN_LEFT 2 put the description under the name and flush with its left edge,
		// so it too sits right of the avatar.
		params.addRule(RelativeLayout.BELOW, 2);
		params.addRule(RelativeLayout.ALIGN_LEFT, 2);
		params.setMargins(0, screenWidth / 40, 0, screenWidth / 120);
		expand.setId(DESC_ID);
		layout.addView(expand,params);
		
		tvDesc = new TextView(getContext());
		expand.addView(tvDesc, params);
		tvDesc.setTextSize(16);
		tvDesc.setTextColor(Color.BLACK);
		// Collapsed to 5 lines until tvMore expands it.
		tvDesc.setMaxLines(5);

		tvMore = new TextView(getContext());
		tvMore.setPadding(screenWidth / 48, screenWidth / 48, screenWidth / 48,
				screenWidth / 48);
		tvMore.setFocusable(false);
		// Stays hidden until the check posted in setInfo finds more than 5 laid-out lines.
		tvMore.setVisibility(View.GONE);
		tvMore.setText("显示更多");
		tvMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isExpand) {
					// Expanding allows up to 100 lines and flips the label; collapsing restores
					// the 5-line limit.
					tvDesc.setMaxLines(100);
					isExpand = true;
					tvMore.setText("收起");
				} else {
					isExpand = false;
					tvDesc.setMaxLines(5);
					tvMore.setText("显示更多");
				}
			}
		});
		tvMore.setBackgroundColor(Color.TRANSPARENT);
		tvMore.setTextSize(12);
		tvMore.setTextColor(Color.rgb(117, 133, 167));
		LinearLayout.LayoutParams params2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		expand.addView(tvMore, params2);
	}

	/**
	 * True while the description is expanded; only tvMore's click handler changes it.
	 */
	private boolean isExpand;

	private LinearLayout expand;

	/**
	 * 添加操作
	 */
	private void initOperate() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setId(COMMENT_LAYOUT_ID);
		layout.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The top margin separates the row from the work area: 33 pixels on a 1080-pixel screen.
		params.setMargins(0, screenWidth / 32, 0, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// This replaces the CENTER gravity set above, so the children align right and centre
		// vertically.
		layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(layout, params);
		/**
		 * 添加时间
		 */
		initAddTime(layout);
		/**
		 * 添加间隔
		 */
		initGap(layout);
		/**
		 * 添加分享
		 */
		initShare(layout);
		/**
		 * 添加评论
		 */
		initComment(layout);
		/**
		 * 添加鲜花
		 */
		initFavor(layout);
	}

	/**
	 * 添加分享
	 */
	private void initShare(LinearLayout layout) {
		tvShare = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(tvShare, params);
		tvShare.setTextColor(Color.rgb(38, 89, 116));
		tvShare.setTextSize(12);
		tvShare.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 添加评论
	 */
	private void initComment(LinearLayout layout) {
		tvComment = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(screenWidth / 32, 0, screenWidth / 32, 0);
		layout.addView(tvComment, params);
		tvComment.setTextColor(Color.rgb(38, 89, 116));
		tvComment.setTextSize(12);
		tvComment.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 添加间隔
	 */
	private void initGap(LinearLayout layout) {
		TextView gap = new TextView(getContext());
		// The weighted empty view takes the spare width, keeping the time at the left and pushing
		// the share, comment and flower counts to the right edge.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		layout.addView(gap, params);
	}

	/**
	 * 添加鲜花
	 */
	private void initFavor(LinearLayout layout) {
		tvFavor = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addView(tvFavor, params);
		tvFavor.setTextColor(Color.rgb(38, 89, 116));
		tvFavor.setTextSize(12);
		tvFavor.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 作品区
	 */
	protected abstract void initWorkImg();

	protected ImageView ivAvatar;
	protected TextView tvName;
	protected TextView tvAddTime;
	protected TextView tvDesc;
	private TextView tvMore;
	private TextView tvFavor;
	private TextView tvComment;
	private TextView tvShare;

	/**
	 * 设置信息
	 * 
	 * @param item
	 */
	public void setInfo(final WorkDetailsModel item,final ControlCallback callback) {
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getAvatar(), ivAvatar);
		// The click handler casts the context to Activity, so this view must be created with an
		// Activity context.
		ivAvatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Compares the work's author with the signed-in person held by BaseApplication. A
				// match opens the user's own home page; any other author opens OtherHomeActivity
				// with the author's id under the "ID" extra.
				if (item.getUserId().equals(
						((BaseApplication)((Activity)getContext()).getApplication()).getPerson().getId())) {
					IntentUtil.start_activity((Activity) getContext(), MyHomeActivity.class);
				} else {
					Intent mIntent=new Intent();
					mIntent.setClass(getContext(), OtherHomeActivity.class);
					mIntent.putExtra("ID", item.getUserId());
					getContext().startActivity(mIntent);
				}
			}
		});
		tvName.setText(item.getNickName());
		tvDesc.setText(item.getTitle());
		tvAddTime.setText(DateFormat.formatTime(item.getAddTime()));
		// Before the first layout the line count is 0, so it is read once the text is laid out,
		// as FriendCircleView does.
		tvDesc.post(new Runnable() {

			@Override
			public void run() {
				// More than 5 laid-out lines shows the toggle; otherwise it is hidden, so a
				// shorter new text hides a toggle shown earlier.
				if (tvDesc.getLineCount() > 5) {
					tvMore.setVisibility(View.VISIBLE);
				} else {
					tvMore.setVisibility(View.GONE);
				}
			}
		});
		setCommentCount(item.getContentNum());
		setShareCount(item.getShareNum());
		setFlowerCount(item.getFlowerNum());
	}

	/**
	 * 设置图片部分的内容，由子类覆盖
	 * 
	 * @param photoes
	 *            相册
	 */
	public void setAlbum(ArrayList<PhotoItem> photoes) {
	};

	/**
	 * 设置评论量
	 */
	public void setCommentCount(int count) {
		// A count of 3 renders as "3 评论 ", and the trailing space separates it from the next
		// label.
		tvComment.setText(count + " 评论 ");
	}

	/**
	 * 设置鲜花量
	 */
	public void setFlowerCount(int count) {
		tvFavor.setText(count + " 鲜花 ");
	}

	/**
	 * 设置分享量
	 */
	public void setShareCount(int count) {
		tvShare.setText(count + " 分享 ");
	}

	/**
	 * Supplied through setInfo; the image variant calls pagerTap(0) when the album is tapped, and
	 * the video variant calls playVideo from its play button.
	 */
	public interface ControlCallback {
		/**
		 * 点击图片
		 * 
		 * @param position
		 *            索引
		 */
		void pagerTap(int position);

		/**
		 * 播放视频
		 */
		void playVideo();
	}
}
