/*
 * Plays a randomly chosen entrance animation on a front image, then copies the same bitmap to a
 * back image. The constructor builds a fixed list of ten animations once. Each startAnim call sets
 * the new bitmap on the front view and picks an index with RandromUtils.radrom from the list size
 * and the previous index. It runs that animation for one second and, when it ends, paints the back
 * view, so the next transition starts over the current picture.
 */
package com.pridaza.custom.photo;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pridaza.utils.RandromUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画控制组件
 */
public class AnimSet {
	private int width;
	private ImageView bgImg,imgView;
	private List<Animation> animSet;
	/**
	 * Index of the last animation played; it is passed back to RandromUtils.radrom on the next
	 * pick and starts at 0.
	 */
	private int oldNum=0;
	public AnimSet(ImageView imgView,ImageView bgImg,int width){
		this.width = width;
		this.bgImg = bgImg;
		this.imgView = imgView;
		getAnims();
	}
	/**
	 * 获取动画集合
	 */
	private List<Animation> getAnims(){
		// Index 0 is the rotate, grow and fade set; the four slides, the plain fade and the four
		// combined sets follow at indexes 1 through 9.
		animSet = new ArrayList<Animation>();
		//透明
		Animation alpahAnim = new AlphaAnimation(0.1f , 1f);  
		//缩放
		Animation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation zoomAnim = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		//旋转
		Animation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation leftRotateAnim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation rightRotateAnim = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
		AnimationSet rotates = new AnimationSet(true);
		rotates.addAnimation(rotateAnim);
		rotates.addAnimation(scaleAnim);
		rotates.addAnimation(alpahAnim);
		animSet.add(rotates);
		
		AnimationSet zoomAnims = new AnimationSet(true);
		zoomAnims.addAnimation(alpahAnim);
		zoomAnims.addAnimation(zoomAnim);
		
		AnimationSet fangDaAnims = new AnimationSet(true);
		fangDaAnims.addAnimation(alpahAnim);
		fangDaAnims.addAnimation(zoomAnim);
		fangDaAnims.addAnimation(scaleAnim);
		
		AnimationSet leftRotates = new AnimationSet(true);
		leftRotates.addAnimation(zoomAnim);
		leftRotates.addAnimation(alpahAnim);
		leftRotates.addAnimation(leftRotateAnim);
		
		AnimationSet rightRotates = new AnimationSet(true);
		rightRotates.addAnimation(zoomAnim);
		rightRotates.addAnimation(alpahAnim);
		rightRotates.addAnimation(rightRotateAnim);
		

		//left
		Animation eastAnim = new TranslateAnimation(-width,0,0,0);
		//right
		Animation westAnim = new TranslateAnimation(width,0,0,0);
		//up
		Animation southAnim  = new TranslateAnimation(0,0,width,0);
		//bottom
		Animation northAnim = new TranslateAnimation(0,0,-width,0);
		
		// Each slide starts one full width off screen and ends at rest; with a width of 1080 the
		// north slide moves from y -1080 to 0.
		animSet.add(northAnim);
		animSet.add(eastAnim);
		animSet.add(westAnim);
		animSet.add(southAnim);
		animSet.add(alpahAnim);
		animSet.add(zoomAnims);
		animSet.add(fangDaAnims);
		animSet.add(leftRotates);
		animSet.add(rightRotates);
		return animSet;
	}
	public void startAnim(final Bitmap bitmap){
		imgView.setImageBitmap(bitmap);
		oldNum = RandromUtils.radrom(animSet.size(), oldNum);
		Animation animation = animSet.get(oldNum);
		// The duration is set on the chosen animation at each call, giving a one-second
		// transition.
		animation.setDuration(1000);
		imgView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs after the front animation finishes; until then the back view still shows
				// the previous picture behind the moving front image.
				bgImg.setImageBitmap(bitmap);
			}
		});
	}
}
