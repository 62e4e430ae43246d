/*
 * Keeps a swipe inside this pager when it sits in another scrolling view. Whenever the pager's own
 * intercept check claims the gesture, the pager tells its parent chain to stop intercepting.
 */
package com.pridaza.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CostomViewPager extends ViewPager {

	public CostomViewPager(Context context) {
		super(context);
	}

	public CostomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
	    public boolean onInterceptTouchEvent(MotionEvent event) {
	        boolean isIntercept = super.onInterceptTouchEvent(event);
	        System.out.println("===>CostomViewPager:" + isIntercept);
	        if(isIntercept){
	        	// The parent's block lasts only until the gesture ends, when the framework clears
	        	// it again.
	        	this.getParent().requestDisallowInterceptTouchEvent(true);
	        }
	        return isIntercept;
	    }

}
