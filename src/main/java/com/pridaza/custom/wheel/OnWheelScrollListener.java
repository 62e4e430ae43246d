/*
 * Paired callbacks for when scrolling of a WheelView starts and finishes.
 */
package com.pridaza.custom.wheel;

public interface OnWheelScrollListener
{
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
