/*
 * An ImageView subclass that adds no behaviour; its three constructors pass straight to ImageView,
 * so it works from code or from XML layouts, with or without a default style.
 */
package com.pridaza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectImageView extends ImageView {

	public ReflectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReflectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReflectImageView(Context context) {
		super(context);
	}

}
