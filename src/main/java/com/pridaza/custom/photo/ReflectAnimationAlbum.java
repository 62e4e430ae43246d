/*
 * Slideshow of PhotoItem big images in two stacked ReflectImageView layers, switched by AnimSet
 * every 6000 ms. Unlike AnimationAlbum, setDatas only stores the URLs, and nothing loads until
 * start. Two flags split the work: init keeps the runnable loop alive, and state decides whether
 * each tick loads a new picture.
 */
package com.pridaza.custom.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridaza.custom.ReflectImageView;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * 倒影动画相册
 */
public class ReflectAnimationAlbum extends FrameLayout implements AnimationInterface{
	private ArrayList<String> datas;
	private boolean state,init;
	private ReflectImageView mImageView,hideImage;
	private int position = 0;
	private Handler mHandler = new Handler();
	private AnimSet anim;//动画实行对象
	public ReflectAnimationAlbum(Context context) {
		super(context);
		init();
	}
	public ReflectAnimationAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
		mImageView = new ReflectImageView(getContext());
		hideImage = new ReflectImageView(getContext());
		int width = Helper.getDisplayWidth(getContext());
		// Each layer is as wide as the display width and one and a half times as tall, so 1080
		// gives 1080 by 1620, centered in the frame.
		FrameLayout.LayoutParams mParams = new LayoutParams(width, (int)(width*1.5), Gravity.CENTER);
		addView(hideImage,mParams);
		addView(mImageView,mParams);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		hideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setImageResource(R.drawable.big_avatar);
		hideImage.setImageResource(R.drawable.big_avatar);
		//实例化动画对象
		anim = new AnimSet(mImageView, hideImage, width);
	}
	@Override
	public void setDatas(ArrayList<PhotoItem> datas) {
		this.datas = new ArrayList<String>();
		for(int i=0;i<datas.size();i++){
			PhotoItem item = datas.get(i);
			this.datas.add(item.getBigAvatar());
		}
	}
	/**
	 * Every finished load goes through AnimSet; the big_avatar drawable is shown while loading,
	 * for an empty URI and on failure.
	 */
	private void downloadStartAnim(){
		DisplayImageOptions options = CustomImageLoader.getDefaultBuilder()
				.showStubImage(R.drawable.big_avatar)        
				.showImageForEmptyUri(R.drawable.big_avatar)        
				.showImageOnFail(R.drawable.big_avatar)        
				.build();
		
		ImageLoader.getInstance().loadImage(datas.get(position), options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						anim.startAnim(loadedImage);
					}
		});
	}	
	@Override
	public void cancel() {
		init = false;
		state = false;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			//每6秒切换一次图片
			if(init){
				if(state){
					position = new Random().nextInt(datas.size());
					downloadStartAnim();
				}
				// Rescheduled even while paused, so the loop keeps ticking without loading; only
				// cancel ends it, by clearing init before the next tick.
				mHandler.postDelayed(runnable, 6000);
			}
		}
	};
	@Override
	public void start() {
		if(datas!=null && datas.size()!=0){
			// When the loop is already running, start only resumes by setting state, so pause
			// followed by start does not post a second runnable.
			if(init){
				state = true;
			}else{
				init = true;
				state = true;
				mHandler.post(runnable);
			}
		}
	}
	@Override
	public void pause() {
		// Leaves init set and the pending run queued, unlike cancel.
		state = false;
	}
}
