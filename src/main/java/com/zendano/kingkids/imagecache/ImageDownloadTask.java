/*
 * Background job that downloads one image URL into the disk cache, then posts the bitmap to the
 * stored Handler so the callback runs there.
 */
package com.zendano.kingkids.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;

final class ImageDownloadTask implements Runnable {
    final String url;
    final BitmapCallback callback;
    final Handler handler;

    ImageDownloadTask(String url, BitmapCallback callback, Handler handler) {
        this.url = url;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap b = ImageLoader2.loadNetBitmap(url, true);
        ImageLoader2.logMessage("download img---->" + b);
        // A failed download, a null callback or a null handler ends quietly, and no callback is
        // made.
        if (b != null && callback != null && handler != null) {
            handler.post(new BitmapCallbackTask(this, b));
        }
    }
}
