/*
 * Receives each decoded scan: handleDecode gets the result and bitmap, then findQRcodeResult gets
 * its text.
 */
package com.google.zxing.search;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface FindQRcodeInterface {
	public void findQRcodeResult(String text);
	public void handleDecode(Result rawResult, Bitmap barcode) ;
}
