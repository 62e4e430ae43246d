/*
 * Square slideshow that loads the big image URLs of a PhotoItem list and switches between them
 * with animations. setDatas must run before start, because start reads datas; setDatas also shows
 * the first picture with a plain fade. start sets state and posts runnable, which loads a random
 * picture and reschedules itself every 6000 ms. pause and cancel both clear state and drop the
 * pending run. When a load finishes, downloadStartAnim checks state to choose between AnimSet and
 * the fade.
 */
package com.pridaza.custom.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 动画相册组件
 */
public class AnimationAlbum extends RelativeLayout implements AnimationInterface{
	private ArrayList<String> datas;
	/**
	 * True only while the slideshow is running; both runnable and the load callback read it.
	 */
	private boolean state;
	private ImageView mImageView,hideImage;
	private int position = 0;
	private Handler mHandler = new Handler();
	private AnimSet anim;//动画实行对象
	public AnimationAlbum(Context context) {
		super(context);
		init();
	}
	public AnimationAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
		mImageView = new ImageView(getContext());
		hideImage = new ImageView(getContext());
		int width = Helper.getDisplayWidth(getContext());
		RelativeLayout.LayoutParams mParams = new LayoutParams(width, width);
		// hideImage is added first so it sits behind mImageView; AnimSet animates the front view
		// and leaves the last bitmap on the back one.
		addView(hideImage,mParams);
		addView(mImageView,mParams);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		hideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		hideImage.setImageResource(R.drawable.big_img_default);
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
		if(this.datas.size()>0){
			downloadStartAnim();
		}	
	}
	private void downloadStartAnim(){
		DisplayImageOptions options = CustomImageLoader.getDefaultBuilder()
				.showStubImage(R.drawable.big_img_default)        
				.showImageForEmptyUri(R.drawable.big_img_default)        
				.showImageOnFail(R.drawable.big_img_default)        
				.build();
		
		// position is 0 for the first load from setDatas and a random index for each later run.
		ImageLoader.getInstance().loadImage(datas.get(position), options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if(state){
							anim.startAnim(loadedImage);
						}else{
							// Loads that finish while stopped, including the first one, skip
							// AnimSet and fade in over 500 ms instead.
							mImageView.setImageBitmap(loadedImage);
							Animation alpahAnim = new AlphaAnimation(0.1f , 1f);
							alpahAnim.setDuration(500);
							mImageView.startAnimation(alpahAnim);
						}
						
					}
		});
	}	
	@Override
	public void cancel() {
		state = false;
		mHandler.removeCallbacks(runnable);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(state){
				position = new Random().nextInt(datas.size());
				if(datas.size()>0){
					downloadStartAnim();
					mHandler.postDelayed(runnable, 6000);
				}
			}
		}
	};
	@Override
	public void start() {
		if(datas.size()>0){
			state = true;
			mHandler.post(runnable);
		}
	}
	@Override
	public void pause() {
		state = false;
		mHandler.removeCallbacks(runnable);
	}
}
