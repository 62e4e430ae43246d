/*
 * Callback receiving a WheelView together with its previous and new integer values.
 */
package com.pridaza.custom.wheel;

public interface OnWheelChangedListener
{

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
