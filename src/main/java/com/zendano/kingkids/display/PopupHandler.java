/*
 * Handles the popup's dismissal message, code 21, by recycling the popup's bitmap and hiding its
 * root layout. PopupOverlay sends it delayed from showImage and immediately from hide; other codes
 * are ignored.
 */
package com.zendano.kingkids.display;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendano.kingkids.imagecache.ImageLoader2;

class PopupHandler extends Handler
{
	final PopupOverlay popup;

	PopupHandler(PopupOverlay popup)
	{
		this.popup = popup;	
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 21:
			ImageLoader2.logDebug("img show time is up....dismiss");
			if ((popup.bitmap != null) && (!popup.bitmap.isRecycled())) {
				popup.bitmap.recycle();
				popup.bitmap = null;
			}
			if (popup.rootLayout.getVisibility() == View.VISIBLE)
				popup.rootLayout.setVisibility(View.GONE);
			break;
		}
		super.handleMessage(msg);
	}
}
