/*
 * An ImageView showing the loading drawable which, once startAnimation() is called, turns about
 * its own centre without end.
 */
package com.pridaza.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pridaza.kingkids.R;

/**
 * Loading icon that spins in place from startAnimation() until clearAnimation().
 */
public class ProgressImageView extends ImageView {

	public ProgressImageView(Context context) {
		super(context);
		setImageResource(R.drawable.icon_loading);
	}

	/** 开始旋转, 每秒一圈 */
	public void startAnimation() {
		// The 0.5 RELATIVE_TO_SELF pivots put the axis at the view's centre, and the linear
		// interpolator keeps the speed constant so turns join without easing.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		startAnimation(rotate);
	}
}
