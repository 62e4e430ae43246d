/*
 * Reads the cached "float" ad list off the main thread and prefetches each banner image missing
 * from the image cache. It then posts the list to the overlay's handler with code 1001. If the
 * stored fail count exceeds the first ad's limitView, it posts 1003 to hide the banner instead and
 * stops. Nothing is posted when the query returns no cursor or no row.
 */
package com.zendano.kingkids.display;

import android.database.Cursor;
import android.os.Message;

import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.AdList;
import com.zendano.kingkids.storage.CacheDb;
import com.zendano.kingkids.storage.PreferenceStore;
import com.zendano.kingkids.imagecache.ImageLoader2;

import java.util.ArrayList;

class BannerLoadThread extends Thread 
{
	final BannerOverlay overlay;

	BannerLoadThread(BannerOverlay bannerOverlay)
	{
		this.overlay = bannerOverlay;
	}

	@Override
	public void run()
	{
		Cursor cursor = CacheDb.getInstance(overlay.context).queryByKey("float");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			AdList adList = new AdList();
			// Column index 2 of the row is read as the stored JSON list.
			adList.fromJsonString(cursor.getString(2));
			ArrayList items = adList.items;
			int size = items.size();
			for (int i = 0; i < size; i++) {
				// hide the banner once the view limit is exceeded
				if (PreferenceStore.getInstance(overlay.context).getFailCount() > ((AdInfo) items.get(0)).limitView) {
					overlay.handler.sendEmptyMessage(1003);
					cursor.close();
					return;
				}
				if (!ImageLoader2.isCached(((AdInfo) items.get(i)).banner))
					ImageLoader2.loadNetBitmap(((AdInfo) items.get(i)).banner,
							false);
			}
			// The handler copies these entries into overlay.ads on its own thread.
			Message msg = overlay.handler.obtainMessage(1001, items);
			msg.sendToTarget();
		}
		cursor.close();
	}
}
