/*
 * Replacement for jasonpolites' GestureImageView (no registry serves it), written from its one caller,
 * which uses it as a plain ImageView.
 */
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

/**
 * Only this constructor exists, so, unlike the library's view, it cannot be inflated from XML and
 * has no pinch zoom.
 */
public class GestureImageView extends ImageView {
	public GestureImageView(Context context) {
		super(context);
	}
}
