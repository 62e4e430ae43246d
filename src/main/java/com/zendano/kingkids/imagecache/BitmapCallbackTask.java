/*
 * Runnable that pairs a download task with its decoded bitmap, so that task's callback can run
 * later on a Handler's thread.
 */
package com.zendano.kingkids.imagecache;

import android.graphics.Bitmap;

class BitmapCallbackTask implements Runnable {
    final ImageDownloadTask task;
    final Bitmap bitmap;

    BitmapCallbackTask(ImageDownloadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.callback.onBitmapLoaded(bitmap);
    }
}
