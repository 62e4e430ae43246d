/*
 * Shows one image in a preview pager: a zoomable GestureImageView with a default picture, plus a
 * centred hint icon and a small spinner drawn above it. setInfo loads the URL through
 * CustomImageLoader and shows the spinner only when isDownLoad is true. On success the gesture
 * view is rebuilt around the bitmap, and the spinner and hint are hidden. When a long-click
 * callback is present at build time, a gesture detector reports long presses to it. While no
 * bitmap has loaded, a single tap fetches the image again through ImageDownLoad.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.utils.down.ImageDownLoad;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

public class PagerGestureView extends RelativeLayout implements
		CustomViewInterface<String> {
	private GestureImageView imageView;
	private ImageView ivTap;
	private ProgressBar mBar;
	private Bitmap bitmap;
	private String imageUrl;
	private ImagePreviewActivity.LongClickCallback callBack;
	private boolean isDownLoad;
	private int width;

	public PagerGestureView(Context context, AttributeSet attrs, int defStyle,
			boolean isDownLoad) {
		super(context, attrs, defStyle);
		this.isDownLoad = isDownLoad;
		initImage();
		init();
	}

	public PagerGestureView(Context context, AttributeSet attrs,
			boolean isDownLoad) {
		super(context, attrs);
		this.isDownLoad = isDownLoad;
		init();
	}

	public PagerGestureView(Context context,
			ImagePreviewActivity.LongClickCallback callback, boolean isDownLoad) {
		// Only this constructor sets the callback before init, so only its first gesture view gets
		// the long-press and tap detector.
		super(context);
		this.isDownLoad = isDownLoad;
		callBack = callback;
		init();
	}

	private void init() {
		width = Helper.getDisplayWidth(getContext());
		initImage();
		initTapImage();
		initProgressBar();
	}

	/**
	 * Added after the image so the hint draws over it; isDownLoad picks which hint drawable is
	 * shown.
	 */
	private void initTapImage() {
		ivTap = new ImageView(getContext());
		LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (isDownLoad) {
			ivTap.setImageResource(R.drawable.big_pic_default_center);
		} else {
			ivTap.setImageResource(R.drawable.big_pic_clickload);
		}
		addView(ivTap, mParams);
	}

	/**
	 * Runs again after each successful load to replace the gesture view. The detector is attached
	 * only if a callback is set at that moment, so a callback given through setCallBack takes
	 * effect at the next rebuild.
	 */
	private void initImage() {
		imageView = new GestureImageView(getContext());

		LayoutParams avatarParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(imageView, avatarParams);
		imageView.setImageResource(R.drawable.big_avatar);

		if (callBack != null) {
			final GestureDetector detector = new GestureDetector(getContext(),
					new LongClickGestureListener());
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event to GestureImageView for zooming and
					// panning; the detector only watches for long presses and single taps.
					detector.onTouchEvent(event);
					return false;

				}
			});
		}
	}

	private void initProgressBar() {
		mBar = new ProgressBar(getContext());
		// The spinner is a square of screen width / 24, for example 30 pixels on a 720-pixel
		// screen.
		int mWidth = width / 24;
		LayoutParams mParams = new LayoutParams(mWidth, mWidth);
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mBar, mParams);
	}

	@Override
	public void setInfo(String str) {
		this.imageUrl = str;

		// The same placeholder drawable covers loading, failure and an empty URL.
		DisplayImageOptions.Builder builder = CustomImageLoader
				.getDefaultBuilder()
				.showStubImage(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default)
				.showImageForEmptyUri(R.drawable.big_pic_default);

		CustomImageLoader.getInstance().downLoad(str, imageView, builder,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						// With isDownLoad false the spinner stays hidden during the load.
						if (isDownLoad) {
							mBar.setVisibility(View.VISIBLE);
						} else {
							mBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						bitmap = loadedImage;
						// The old gesture view is removed and a new one is built before the bitmap
						// is shown in it; then the spinner and the tap hint are hidden.
						removeView(imageView);
						initImage();
						imageView.setImageBitmap(loadedImage);
						mBar.setVisibility(View.GONE);
						ivTap.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						// On failure only the spinner hides, and the tap hint stays visible.
						mBar.setVisibility(View.GONE);
					}

				});
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ImagePreviewActivity.LongClickCallback getCallBack() {
		return callBack;
	}

	public void setCallBack(ImagePreviewActivity.LongClickCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * Recycles the loaded bitmap but keeps the reference, so getBitmap returns the recycled bitmap
	 * afterwards.
	 */
	public void release() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	class LongClickGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			// This listener is installed only when callBack was non-null at build time.
			callBack.callback();
			super.onLongPress(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap starts a download only while no bitmap has loaded. Its success path matches
			// setInfo's: it rebuilds the gesture view and hides the spinner and the hint.
			if (bitmap == null) {
				mBar.setVisibility(View.VISIBLE);
				ImageDownLoad.getInstance().down(imageUrl, imageView,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								super.onLoadingCancelled(imageUri, view);
								mBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								bitmap = loadedImage;
								removeView(imageView);
								initImage();
								imageView.setImageBitmap(loadedImage);
								mBar.setVisibility(View.GONE);
								ivTap.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);
								mBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								super.onLoadingStarted(imageUri, view);
							}

						});
			}
			return super.onSingleTapConfirmed(e);
		}
	}

}
