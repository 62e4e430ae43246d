/*
 * Builds a loading dialog entirely in code, with no layout resource: a vertical panel holding a
 * spinner over a message line. Calls to setTitle go to that message line instead of a window
 * title.
 */
package com.pridaza.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog built in code: a spinner on a dark rounded panel, with the title as its message
 * under it (hidden when empty).
 */
public class CustomProgressDialog extends Dialog {
	private TextView tvMessage;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		// A window feature must be requested before setContentView adds content; requesting it
		// later makes the platform throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp in pixels, e.g. 32 at density 2; the corner radius and the message's top gap are
		// half of it.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xcc000000);
		bg.setCornerRadius(pad / 2);
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		tvMessage = new TextView(context);
		tvMessage.setTextColor(Color.WHITE);
		tvMessage.setPadding(0, pad / 2, 0, 0);
		layout.addView(tvMessage);
		setContentView(layout);
	}

	/** 标题显示在转圈下面 */
	@Override
	public void setTitle(CharSequence title) {
		tvMessage.setText(title);
		// A null title and an empty one both hide the message line, so the panel shrinks to the
		// spinner alone.
		tvMessage.setVisibility(TextUtils.isEmpty(title) ? TextView.GONE : TextView.VISIBLE);
	}
}
