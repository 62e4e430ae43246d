package com.pridaza.data.jx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.activity.base.BaseApplication;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.custom.work.WorkItem;
import com.pridaza.data.AppSet;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.DateFormat;
import com.pridaza.utils.Helper;

import java.util.Calendar;

/**
 * Base row for one work entry: the avatar on the left, and a vertical column on the right with the
 * name, the description, the work images from the subclass, and the time/share/comment/flower bar.
 */
public abstract class FriendCircleView extends LinearLayout {

	public static final int AVATAR_ID = 1;
	public static final int NAME_ID = 2;
	public static final int DESC_ID = 3;

	private ImageView ivAvatar;
	private TextView tvName;
	private LinearLayout expand;
	private TextView tvDesc;
	private TextView tvMore;
	private TextView tvAddTime;
	private TextView tvShare;
	private TextView tvComment;
	private TextView tvFavor;

	/**
	 * Display width in pixels. All padding, margins and the avatar size are fractions of it, e.g.
	 * 1080 / 32 = 33 px padding.
	 */
	protected int screenWidth;
	private boolean isExpand;

	public FriendCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FriendCircleView(Context context) {
		super(context);
		init();
	}

	public void init() {
		screenWidth = Helper.getDisplayWidth(getContext());
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.list_selector);
		int margin = screenWidth / 32;
		setPadding(margin, margin, margin, margin);
		// The avatar must be added before the right column, because the horizontal layout places
		// children in the order they are added.
		initAvatar();
		initRightLayout();
	}

	private void initRightLayout() {
		LinearLayout rightLayout = new LinearLayout(getContext());
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(screenWidth / 32, 0, 0, 0);
		addView(rightLayout, params);

		// The add order fixes the vertical order: name, description, images, then the action bar.
		initName(rightLayout);
		initDesc(rightLayout);
		// This runs inside the superclass constructor, so the subclass's field initialisers have
		// not run yet when it is called.
		initWorkImg(rightLayout);
		initOperate(rightLayout);
	}

	/**
	 * 头像
	 */
	protected void initAvatar() {
		ivAvatar = new ImageView(getContext());
		ivAvatar.setId(AVATAR_ID);
		// The avatar is square and one eighth of the screen wide, e.g. 135 px on a 1080 px screen.
		int avatarSize = screenWidth / 8;
		ivAvatar.setImageResource(R.drawable.small_avatar);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				avatarSize, avatarSize);
		addView(ivAvatar, params);
	}

	/**
	 * 添加用户名称模块
	 */
	protected void initName(LinearLayout mLayout) {
		tvName = new TextView(getContext());
		tvName.setId(NAME_ID);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(tvName, params);

		tvName.setIncludeFontPadding(false);
		tvName.setTextSize(16);
		tvName.setTypeface(Typeface.DEFAULT_BOLD, 1);
		tvName.setTextColor(Color.rgb(38, 89, 116));
	}

	/**
	 * 显示作品的主要描述
	 */
	protected void initDesc(LinearLayout mLayout) {
		expand = new LinearLayout(getContext());
		expand.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, screenWidth / 60, 0, screenWidth / 120);
		expand.setId(DESC_ID);
		mLayout.addView(expand, params);

		tvDesc = new TextView(getContext());
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		expand.addView(tvDesc, tvParams);

		tvDesc.setTextSize(14);
		tvDesc.setTextColor(Color.BLACK);
		// The collapsed state shows two lines, and the toggle below switches between this and 100.
		tvDesc.setMaxLines(2);

		tvMore = new TextView(getContext());
		tvMore.setPadding(screenWidth / 48, screenWidth / 48,
				screenWidth / 48, screenWidth / 32);
		tvMore.setFocusable(false);
		tvMore.setText("显示更多");
		// Stays hidden until setInfo finds that the description takes more than two lines.
		tvMore.setVisibility(View.GONE);

		Paint paint = tvMore.getPaint();
		paint.setFakeBoldText(true);
		tvMore.setGravity(Gravity.RIGHT);
		tvMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isExpand) {
					// 100 lines serves as the expanded limit.
					tvDesc.setMaxLines(100);
					isExpand = true;
					tvMore.setText("收起");
				} else {
					isExpand = false;
					tvDesc.setMaxLines(2);
					tvMore.setText("显示更多");
				}
			}
		});
		tvMore.setTextSize(12);
		tvMore.setTextColor(Color.rgb(117, 133, 167));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		expand.addView(tvMore, params2);

	}

	private void initOperate(LinearLayout mLayout) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, screenWidth / 40, 0, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.addView(layout, params);

		initAddTime(layout);
		initShare(layout);
		initComment(layout);
		initFavor(layout);
	}

	/**
	 * 作品时间
	 */
	protected void initAddTime(LinearLayout mLayout) {
		tvAddTime = new TextView(getContext());
		tvAddTime.setTextSize(12);
		tvAddTime.setTextColor(Color.GRAY);
		tvAddTime.setGravity(Gravity.CENTER_VERTICAL);
		tvAddTime.setEllipsize(TruncateAt.END);
		tvAddTime.setSingleLine();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the time all the spare width, which pushes the three counters to the
		// right and ellipsizes the time when space is short.
		params.weight = 1;
		mLayout.addView(tvAddTime, params);
	}

	/**
	 * 作品分享
	 */
	private void initShare(LinearLayout mLayout) {
		tvShare = new TextView(getContext());
		tvShare.setTextSize(12);
		tvShare.setTextColor(Color.rgb(38, 89, 116));
		tvShare.setGravity(Gravity.CENTER_VERTICAL);
		tvShare.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_style_share, 0, 0, 0);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(screenWidth / 20, 0, 0, 0);
		mLayout.addView(tvShare, params);
	}

	/**
	 * 作品评论
	 */
	private void initComment(LinearLayout mLayout) {
		tvComment = new TextView(getContext());
		tvComment.setTextSize(12);
		tvComment.setTextColor(Color.rgb(38, 89, 116));
		tvComment.setGravity(Gravity.CENTER_VERTICAL);
		tvComment.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_style_comment, 0, 0, 0);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(screenWidth / 20, 0, 0, 0);
		mLayout.addView(tvComment, params);
	}

	/**
	 * 作品送花
	 */
	private void initFavor(LinearLayout mLayout) {
		tvFavor = new TextView(getContext());
		tvFavor.setTextSize(12);
		tvFavor.setTextColor(Color.rgb(38, 89, 116));
		tvFavor.setGravity(Gravity.CENTER_VERTICAL);
		tvFavor.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_style_flower, 0, 0, 0);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(screenWidth / 20, 0, 0, 0);
		mLayout.addView(tvFavor, params);
	}

	/**
	 * 显示作品图片
	 */
	protected abstract void initWorkImg(LinearLayout mLayout);


	/**
	 * 为控件填充内容
	 */
	public void setInfo(final WorkItem item, final OperationCallback callback) {
		// Binds one item. The click listeners capture this item and callback, so binding again
		// replaces them.
		CustomImageLoader.getInstance().downLoad(
				CustomImageLoader.CustomImageType.SMALL_AVATAR,
				item.getUserAvatar(), ivAvatar);
		tvName.setText(item.getUserName());
		tvDesc.setText(item.getTitle());
		tvAddTime.setText(DateFormat.formatTime(item.getDate()));

		Helper.log(item.getTitle() + "====" + tvDesc.getLineCount());
		// 尚未布局时行数为0,等布局完成后再判断是否显示"显示更多"
		if (!TextUtils.isEmpty(item.getTitle()) && tvDesc.getLineCount() == 0) {
			tvDesc.post(new Runnable() {

				@Override
				public void run() {
					if (tvDesc.getLineCount() > 2) {
						tvMore.setVisibility(View.VISIBLE);
					} else {
						tvMore.setVisibility(View.GONE);
					}
				}
			});
		} else {
			// Reached when the title is empty or the text has already been laid out, so the
			// current line count can be used directly.
			if (tvDesc.getLineCount() > 2) {
				tvMore.setVisibility(View.VISIBLE);
			} else {
				tvMore.setVisibility(View.GONE);
			}
		}

		tvShare.setText("+" + item.getShareCount());
		tvShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.share(item);
			}
		});
		tvComment.setText("+" + item.getCommentCount());
		tvComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.comment(item);
			}
		});

		tvFavor.setText("+" + item.getFlowerCount());
		// Items already given a flower show the filled icon.
		if (item.isFlower()) {
			tvFavor.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ico_flower_favor, 0, 0, 0);
		} else {
			tvFavor.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_style_flower, 0, 0, 0);
			tvFavor.setTextColor(Color.rgb(38, 89, 116));
		}
		tvFavor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon and count change only when the animation ends, and the animation starts
				// only if checkSendFlower goes on to send.
				Animation animation = AnimationUtils.loadAnimation(
						getContext(), R.anim.flower_anim);
				AnimationListener listener = new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ico_flower_favor, 0, 0, 0);
						((TextView) v).setText("+"
								+ (item.getFlowerCount() + 1));
						// Updates the item itself so that a later setInfo shows the new count.
						item.setFlowerCount(item.getFlowerCount() + 1);
						item.setFlower(true);
					}
				};
				animation.setAnimationListener(listener);
				checkSendFlower(item, callback, v, animation);
			}
		});

	}

	/**
	 * Passed to favor. It is false when the flower uses today's free allowance, and true after the
	 * user confirms paying the price.
	 */
	private boolean flowerFree;
	/**
	 * 送花
	 */
	private void checkSendFlower(final WorkItem item,
			final OperationCallback callback, final View v, Animation animation) {
		// Only the day of the month is stored, so the free count resets whenever this number
		// differs from the saved one.
		int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		SharedPreferences mPreferences = getContext().getSharedPreferences(
				"HappyStudy", Context.MODE_PRIVATE);
		int flowerDate = mPreferences.getInt("FlowerDate", -1);
		// If the saved date is not today, today's count starts at 0.
		int num = flowerDate == date ? mPreferences.getInt("FlowerNum", 0) : 0;
		AppSet appSet = ((BaseApplication) ((Activity) getContext())
				.getApplication()).getAppSet();
		MyPerson person = ((BaseApplication) ((Activity) getContext())
				.getApplication()).getPerson();

		// Free path: the first flower on a new day, or fewer than getFreeFlowerCount flowers sent
		// today.
		if (flowerDate != date
				|| num < ((BaseApplication) ((Activity) getContext())
						.getApplication()).getAppSet().getFreeFlowerCount()) {
			flowerFree = false;
			num++;
			SharedPreferences share = getContext().getSharedPreferences(
					"HappyStudy", Context.MODE_PRIVATE);
			Editor editor = share.edit();
			// The count is saved before sendFlower, whatever favor then does.
			editor.putInt("FlowerDate", date);
			editor.putInt("FlowerNum", num);
			editor.commit();
			sendFlower(item, callback, v, animation);
			return;
		} else {

			// The paid path opens the confirmation dialog only when the balance covers the price.
			// Otherwise it shows a toast and sends nothing.
			if (person.getMoney() >= appSet.getPrice()) {
				AlertDialog alertDialog = new AlertDialog.Builder(getContext())
						.setMessage(
								String.format(getContext().getString(
										R.string.send_flower_alert),
										appSet != null ? appSet.getPrice() : 4))
						.setPositiveButton(R.string.sure_str, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Set here, before sendFlower reads it.
								flowerFree = true;
								sendFlower(item, callback, v, animation);
							}
						}).setNegativeButton(R.string.clear_str, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
			} else {
				Helper.toast(getContext(), "贝壳币不足");
			}
			return;
		}
	}

	private void sendFlower(final WorkItem item,
			final OperationCallback callback, final View v, Animation animation) {
		// favor is called before the animation starts. The local count is increased later, in
		// onAnimationEnd.
		callback.favor(item, flowerFree);
		v.startAnimation(animation);
	}
	
	/**
	 * Row actions handed to the owner. playVideo and seeImage are for the subclasses' image areas.
	 */
	public interface OperationCallback {
		void playVideo(WorkItem item);

		void seeImage(WorkItem item);

		void share(WorkItem workItem);

		void comment(WorkItem workItem);

		void favor(WorkItem workItem, boolean flowerFree);
	}


}
