/*
 * Builds one combined animation that grows a view from a tenth of its size to 5.4 times about its
 * centre, moves it up and to the left, and fades it in, with the fade set to repeat once in
 * reverse. The first constructor starts the move at a fixed 10 px offset. The second starts it at
 * a given point, uses a shorter travel, and keeps the final frame after the animation ends.
 */
package com.pridaza.custom.animation;

import android.content.Context;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.pridaza.utils.Helper;

public class FlowerAnimation extends AnimationSet {

    public FlowerAnimation(Context context, boolean shareInterpolator) {
        super(shareInterpolator);

        ScaleAnimation sca = new ScaleAnimation(0.1f, 5.4f, 0.1f, 5.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Travel is two thirds of the screen width toward negative x and y. For example, a width
        // of 1080 gives -720, so the view moves from offset 10 to -720 on both axes.
        float xiu1 = -Helper.getDisplayWidth(context) / 1.5f;
        TranslateAnimation xxa = new TranslateAnimation(10, xiu1, 10, xiu1);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1f);
        // Requests that the animated view be drawn beneath other content while the fade runs.
        aa.setZAdjustment(Animation.ZORDER_BOTTOM);
        // Repeat ,with reverse.
        aa.setRepeatCount(1);
        aa.setRepeatMode(Animation.REVERSE);

        this.addAnimation(sca);
        this.addAnimation(xxa);
        this.addAnimation(aa);
        // Duration set on the set is pushed to its children, so scale, move and fade all share the
        // same 1800 ms.
        this.setDuration(1800L);
    }

    public FlowerAnimation(Context context, boolean shareInterpolator,
                           int fromX, int fromY) {
        super(shareInterpolator);

        ScaleAnimation sca = new ScaleAnimation(0.1f, 5.4f, 0.1f, 5.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        float xiu1 = -Helper.getDisplayWidth(context) / 2f;

        TranslateAnimation xxa = new TranslateAnimation(fromX, xiu1/2, fromY,
                xiu1/2);

        Log.i("fromX", fromX + "");
        Log.i("fromY", fromY + "");
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setRepeatCount(1);
        aa.setRepeatMode(Animation.REVERSE);

        this.addAnimation(sca);
        this.addAnimation(xxa);
        this.addAnimation(aa);
        // Keeps the last transformation applied after the animation ends, so the view stays scaled
        // and moved instead of snapping back.
        setFillAfter(true);
        this.setDuration(1800L);
    }
}
