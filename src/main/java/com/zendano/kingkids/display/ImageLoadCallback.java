/*
 * Receives the bitmap from ImageLoader2's async load for a PopupOverlay and stores it in the
 * popup's bitmap field. It then calls showImage to display it and schedule the timed dismissal.
 */
package com.zendano.kingkids.display;

import android.graphics.Bitmap;

import com.zendano.kingkids.imagecache.BitmapCallback;
import com.zendano.kingkids.imagecache.ImageLoader2;

class ImageLoadCallback implements BitmapCallback
{
	final PopupOverlay popup;

	ImageLoadCallback(PopupOverlay popup)
	{
		this.popup = popup;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		ImageLoader2.logDebug("async load img success....show img");
		this.popup.bitmap = bitmap;
		this.popup.showImage();
	}
}
