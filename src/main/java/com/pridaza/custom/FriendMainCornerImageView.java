/*
 * An ImageView that rounds the corners of bitmaps passed to setImageBitmap. Every constructor
 * calls init, which fixes the radius at 10.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridaza.utils.BitmapUtils;

public class FriendMainCornerImageView extends ImageView {
	private int cornerRadius;
	private Bitmap bitmap;

	public FriendMainCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FriendMainCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FriendMainCornerImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		cornerRadius = 10;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Only this path rounds corners; images set from a resource or drawable are shown
		// unchanged. The result of roundCorners is kept in the bitmap field and also shown.
		bitmap = BitmapUtils.roundCorners(bm, this, cornerRadius);
		super.setImageBitmap(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
