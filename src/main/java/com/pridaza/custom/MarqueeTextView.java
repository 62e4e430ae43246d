package com.pridaza.custom;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView that always reports focus, so an ellipsize MARQUEE text keeps scrolling.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * A marquee only scrolls on a focused view, so this always answers true.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
