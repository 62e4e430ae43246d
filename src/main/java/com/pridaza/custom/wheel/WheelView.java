/*
 * A bare View subclass with only a context constructor, and no drawing or state.
 */
package com.pridaza.custom.wheel;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件; 在本应用中只作为各滚轮监听器的参数类型.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
