/*
 * Renders text as a QR code bitmap. QRCodeWriter builds a BitMatrix using a UTF-8 character-set
 * hint, and each module is copied into an ARGB pixel array: set modules become opaque black and
 * the rest opaque white.
 */
package com.google.zxing;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码图片
 */
public final class CreateTwoDimension {

	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * 把文字编码成 width x height 的黑白二维码，文字按UTF-8编码（可含中文）
	 */
	public static Bitmap encodeAsBitmap(String contents, int width, int height)
			throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// The hint makes the encoder write the text as UTF-8 bytes, so Chinese characters can be
		// encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width,
				height, hints);
		// The size is read back from the matrix instead of reusing width and height, because the
		// writer may return a larger matrix than requested.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The array is row-major. For w = 200, the module at x = 5, y = 3 lands at 3 * 200
				// + 5 = 605.
				pixels[y * w + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

}
