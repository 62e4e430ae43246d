/*
 * Decodes a local image down to at most MAX_SIDE on its longer side, and copies a bitmap with
 * rounded corners.
 */
package com.pridaza.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 图片处理
 */
public class BitmapUtils {

	/** 发送图片的最长边 */
	private static final int MAX_SIDE = 800;

	/** 按比例缩小本地图片,最长边不超过MAX_SIDE */
	public static Bitmap scaleImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Power-of-two subsampling stops once the side is at most twice MAX_SIDE: a 5000x3000
		// image gets sample 4 and decodes at 1250x750.
		while (side / options.inSampleSize > MAX_SIDE * 2) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) return null;
		side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) return bitmap;
		// The 1250x750 example gets scale 0.64 and becomes 800x480; the subsampled copy is
		// recycled unless createScaledBitmap handed back the same object.
		float scale = (float) MAX_SIDE / side;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
		if (scaled != bitmap) bitmap.recycle();
		return scaled;
	}

	/** 圆角图片,radius是控件上的像素,按图片与控件的宽度比例换算 */
	public static Bitmap roundCorners(Bitmap bitmap, View view, int radius) {
		if (bitmap == null) return null;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// radius is in view pixels: 10 on a 200-pixel-wide view over a 400-pixel bitmap gives 20,
		// while an unmeasured view with width 0 uses radius unchanged.
		float r = view.getWidth() > 0 ? (float) radius * w / view.getWidth() : radius;
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawRoundRect(new RectF(rect), r, r, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, so the
		// corners stay transparent; the input bitmap is not recycled.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
