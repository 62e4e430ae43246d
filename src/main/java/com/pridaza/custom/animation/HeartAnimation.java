/*
 * Moves a view in a straight line from pixel offset (fX, fY) to (toX, toY) over one second,
 * wrapped as an AnimationSet.
 */
package com.pridaza.custom.animation;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class HeartAnimation extends AnimationSet {

    public HeartAnimation(boolean shareInterpolator, int fX, int toX, int fY,
                          int toY) {
        super(shareInterpolator);

        TranslateAnimation xxa = new TranslateAnimation(fX, toX, fY, toY);

        this.addAnimation(xxa);
        this.setDuration(1000L);
    }

}
