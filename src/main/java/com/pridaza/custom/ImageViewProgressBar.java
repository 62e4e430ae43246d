/*
 * A RelativeLayout that holds one bitmap for an inner image view. Callers can set it, read it back
 * or release it, and release detaches the bitmap from the view before recycling it.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridaza.utils.Helper;

public class ImageViewProgressBar extends RelativeLayout {
	private ImageView imageView;
	private Bitmap bitmap;

	public ImageViewProgressBar(Context context) {
		super(context);
		init();
	}

	public ImageViewProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageViewProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initImageView();
		initProgressBar();
	}

	private void initImageView() {

	}

	private void initProgressBar() {

	}

	/**
	 * Clearing the view first keeps it from drawing the recycled bitmap, and nulling the field
	 * makes a second call do nothing.
	 */
	public void release() {
		if (bitmap != null) {
			imageView.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
			Helper.log("bitmap = null");
		}
	}

	public void setBitmap(Bitmap bitmap) {
		// A null argument is ignored, which leaves any earlier bitmap in place.
		if (bitmap != null) {
			this.bitmap = bitmap;
			imageView.setImageBitmap(bitmap);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
