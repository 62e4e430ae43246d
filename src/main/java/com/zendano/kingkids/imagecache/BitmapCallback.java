/*
 * Contract through which a loaded bitmap is handed to the caller.
 */
package com.zendano.kingkids.imagecache;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap b);
}
