/*
 * Runs one ad refresh on a background thread, throttled by values kept in PreferenceStore. The
 * refresh is skipped when the last request was under a day ago and the stored flag is on; that
 * flag is set after a failed fetch. Once a day has passed, the mobile request count is reset. When
 * a fetch goes ahead, the flag records its outcome, the request time is saved and the callback
 * receives the result. After that, any prefetch images the loader collected that are not yet
 * cached are downloaded.
 */
package com.zendano.kingkids.data;

import android.content.Context;

import com.zendano.kingkids.storage.PreferenceStore;
import com.zendano.kingkids.http.HttpRequester;
import com.zendano.kingkids.imagecache.ImageLoader2;

class AdLoadTask implements Runnable
{
    final AdDataLoader loader;
    final Context context;
    final boolean force;
    final LoadCallback callback;

    AdLoadTask(AdDataLoader adDataLoader, Context context, boolean force, LoadCallback callback)
    {
        this.loader = adDataLoader;
        this.context = context;
        this.force = force;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // 86400000 ms is 24 hours. Example: the last request was 3 hours ago and it failed, so the
        // task returns without any network access.
        if ((System.currentTimeMillis() - PreferenceStore.getInstance(this.context).getLastRequestTime() < 86400000L) && (PreferenceStore.getInstance(this.context).isLoadRequested()))
        {
        	return;
        }
        if (System.currentTimeMillis() - PreferenceStore.getInstance(this.context).getLastRequestTime() >= 86400000L)
        {
            PreferenceStore.getInstance(this.context).resetRequestCount();
        }
        // off wifi only a few requests are made per day
        if ((HttpRequester.isWifi(this.context)) || (PreferenceStore.getInstance(this.context).getRequestCount() <= 2))
        {
            boolean result = this.loader.fetchData(this.context, this.force);
            if (!result)
            {
                PreferenceStore.getInstance(this.context).setLoadRequested(true);
            }
            else
            {
                PreferenceStore.getInstance(this.context).setLoadRequested(false);
            }
            PreferenceStore.getInstance(this.context).saveLastRequestTime();
            if (this.callback != null) {
            	this.callback.onResult(result);
            }
            
			// Runs after the callback on this worker thread; URLs already in the image cache are
			// skipped.
			int size = this.loader.imageUrls.size();
			for(int i=0;i<size;i++) {
				String url = (String) this.loader.imageUrls.get(i);
				if(!ImageLoader2.isCached(url)) {
					ImageLoader2.loadNetBitmap(url,false);
				}
			}
        }
    }
}
