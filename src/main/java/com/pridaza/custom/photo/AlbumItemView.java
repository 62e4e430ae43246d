/*
 * Shows one album picture as a centered square as wide as the value from Helper.getDisplayWidth,
 * with a small loading spinner on top. Every constructor runs init, which builds both children, so
 * avatar and mBar exist before setInfo is called. setInfo then hands the URL to CustomImageLoader,
 * and the loader's callbacks show or hide the spinner.
 */
package com.pridaza.custom.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 
 * 获取自定义显示大图相册项的View
 */
public class AlbumItemView extends FrameLayout implements CustomViewInterface<String>{
	private ImageView avatar;
	private ProgressBar mBar;
	/**
	 * Width read once in init; it sizes both the picture and the spinner.
	 */
	private int width;
	

	public AlbumItemView(Context context) {
		super(context);
		init();
	}

	public AlbumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlbumItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init(){
		width = Helper.getDisplayWidth(getContext());
		initAvatar();
		initProgressBar();
	}
	/**
	 * 初始化头像
	 */
	private void initAvatar(){
		avatar = new ImageView(getContext());
		LayoutParams avatarParams = new LayoutParams(width,width,Gravity.CENTER);//使用正方形
		avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(avatar,avatarParams);
		avatar.setImageResource(R.drawable.big_img_default);
		avatar.setPadding(2, 2, 2, 2);
	}
	/**
	 * 初始化progressbar
	 */
	private void initProgressBar(){
		mBar = new ProgressBar(getContext());
		// The spinner side is one twenty-fourth of the width, so 1080 px gives a 45 px square. It
		// is added after the picture, so it draws above it and starts out visible.
		int mWidth = width/24;
		LayoutParams mParams = new LayoutParams(mWidth,mWidth,Gravity.CENTER);
		addView(mBar,mParams);
	}
	/**
	 * 加载并显示图片
	 * @param imageUrl
	 */
	@Override
	public void setInfo(String imageUrl){
		// Completion and failure both hide the spinner, and each new load start shows it again, so
		// reusing the view for another URL brings the spinner back.
		CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.BIG_PIC, imageUrl, avatar, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				mBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				mBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				mBar.setVisibility(View.VISIBLE);
			}
		});
	}
}
