/*
 * Loads an image URI into an ImageView through a local file cache and reports start, failure and
 * completion to a SimpleImageLoadingListener. A cached file is decoded and shown on the calling
 * thread. Otherwise a worker thread fetches the URI through StreamTool into the cache file,
 * decodes it, and posts the result back with a Handler made on the calling thread. Decoding
 * downsamples large images by a power of two.
 */
package com.pridaza.utils.down;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pridaza.base.BasePath;
import com.pridaza.utils.StreamTool;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageDownLoad {

    private ImageDownLoad() {
    }

    private static ImageDownLoad imageDownLoad;

    public static ImageDownLoad getInstance() {
        if (imageDownLoad == null) {
            imageDownLoad = new ImageDownLoad();
        }
        return imageDownLoad;
    }

    public void down(final String imageUri, final ImageView imageView, final SimpleImageLoadingListener imageLoadingListener) {
        imageLoadingListener.onLoadingStarted(imageUri, imageView);
        if (TextUtils.isEmpty(imageUri)) {
            imageLoadingListener.onLoadingFailed(imageUri, imageView, null);
        } else {
            // The cache name is the URI's String hashCode added to BasePath.cache_path, so it is a
            // decimal int that may be negative.
            String filePath = BasePath.cache_path + imageUri.hashCode();
            final File file = new File(filePath);
            if (file.exists()) {
                // 已经保存到本地了一直接读取
                Bitmap bitmap = decodeFile(file);
                if (bitmap == null) {
                    imageLoadingListener.onLoadingFailed(imageUri, imageView, null);
                } else {
                    imageView.setImageBitmap(bitmap);
                    imageLoadingListener.onLoadingComplete(imageUri, imageView, bitmap);
                }
            } else {
                // 本地不存在相应资源，开始下载; the fetch runs off the main thread and the result is
                // handed back to the thread that asked.
                final Handler handler = new Handler();
                // The Handler above binds to the caller's Looper, so down() must be called from a
                // thread that has one, normally the UI thread that owns the ImageView.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            InputStream is = StreamTool.getInputStream(imageUri);
                            file.createNewFile();
                            StreamTool.writeInputStream(file, is);
                            bitmap = decodeFile(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A file cut short would later be read as cached, so it is removed.
                            file.delete();
                        }
                        // A null bitmap, from a failed fetch or an undecodable file, is reported
                        // as a failure; an undecodable file that was fully written stays in the
                        // cache.
                        final Bitmap loaded = bitmap;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (loaded == null) {
                                    imageLoadingListener.onLoadingFailed(imageUri, imageView, null);
                                } else {
                                    imageView.setImageBitmap(loaded);
                                    imageLoadingListener.onLoadingComplete(imageUri, imageView, loaded);
                                }
                            }
                        });
                    }
                }).start();

            }
        }

    }

    /**
     * Returns null when the file is missing, cannot be decoded, or decoding runs out of memory. A
     * first pass reads only the bounds, and the scale doubles while both halved sides stay at
     * least 400. For example, 1600x1200 gives scale 2 (800x600) and 3000x3000 gives scale 4
     * (750x750).
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 400;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try {
                b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
            } catch (OutOfMemoryError e1) {

            }
        } catch (FileNotFoundException e) {
        }
        return b;
    }
}
