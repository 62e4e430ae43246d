/*
 * Callback receiving a WheelView and the index of a clicked item.
 */
package com.pridaza.custom.wheel;

public interface OnWheelClickedListener
{
    void onItemClicked(WheelView wheel, int itemIndex);
}
