/*
 * Shows one featured entry as a center-cropped image filling the view, with a translucent caption
 * strip along the bottom and a spinning loading icon in the middle. init adds the image, then the
 * caption, then the spinner, so each later child is drawn over the earlier ones. setInfo loads the
 * FriendCircleTop's image URL with one placeholder for the pending, failed and empty-URL cases.
 * Its listener stops and hides the spinner once loading fails, completes or is cancelled, and the
 * caption text comes from getReason.
 */
package com.pridaza.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FriendCircleTopView extends RelativeLayout {

	private ImageView imageView;
	private TextView tvDesc;
	private Animation mRotateProgress;
	private ImageView mBar;

	public FriendCircleTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FriendCircleTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FriendCircleTopView(Context context) {
		super(context);
		init();
	}

	private void init() {
		initImageView();
		initDesc();
		initBar();
	}

	private void initDesc() {
		tvDesc = new TextView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Padding is a 32nd of the display width, e.g. 720 / 32 = 22 by integer division, and the
		// bottom gets twice that, 44.
		int padding = Helper.getDisplayWidth(getContext()) / 32;
		tvDesc.setPadding(padding, padding, padding, padding * 2);
		// A dark shadow keeps the white caption readable over light parts of the image.
		tvDesc.setShadowLayer(2, 1.1f, 1.1f, getResources().getColor(R.color.black));
		tvDesc.setTextColor(Color.WHITE);
		tvDesc.setTextSize(12);
		tvDesc.setMaxLines(2);
		tvDesc.setEllipsize(TextUtils.TruncateAt.END);
		// Alpha 64 out of 255 gives a mostly see-through black strip behind the caption.
		tvDesc.setBackgroundColor(Color.argb(64, 0, 0, 0));
		addView(tvDesc, params);
	}

	private void initImageView() {
		imageView = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, params);
	}

	private void initBar() {
		mBar = new ImageView(getContext());
		mBar.setImageResource(R.drawable.icon_loading);
		// The spinner is a square a 12th of the display width, e.g. 720 / 12 = 60, centered over
		// the image.
		int mWidth = Helper.getDisplayWidth(getContext()) / 12;
		LayoutParams mParams = new LayoutParams(mWidth, mWidth);
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setAnim(mBar);
		addView(mBar, mParams);
	}

	private void setAnim(final ImageView progress) {
		// One full turn about the view's own center (0.5, 0.5 relative to itself), lasting one
		// second, restarting forever at constant speed.
		mRotateProgress = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		mRotateProgress.setDuration(1000);
		mRotateProgress.setRepeatMode(RotateAnimation.RESTART);
		mRotateProgress.setRepeatCount(RotateAnimation.INFINITE);
		mRotateProgress.setInterpolator(new LinearInterpolator());
		progress.setImageResource(R.drawable.icon_loading);
		progress.setAnimation(mRotateProgress);
	}

	public void setInfo(FriendCircleTop topData) {
		// The same placeholder covers the stub, failure and empty-URI cases, so the frame always
		// shows something.
		DisplayImageOptions.Builder builder = CustomImageLoader
				.getDefaultBuilder()
				.showStubImage(R.drawable.grid_big)
				.showImageOnFail(R.drawable.grid_big)
				.showImageForEmptyUri(R.drawable.grid_big);
		CustomImageLoader.getInstance().downLoad(topData.getImgUrl(),
				imageView, builder, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Each ending path both clears the animation and sets the spinner GONE;
						// clearing alone would leave a still icon on screen.
						mBar.clearAnimation();
						mBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						mBar.clearAnimation();
						mBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mBar.clearAnimation();
						mBar.setVisibility(View.GONE);
					}
				});
		tvDesc.setText(topData.getReason());
	}

}
