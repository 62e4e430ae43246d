/*
 * Downloads images over HTTP into a disk cache under Config.IMAGE_DIR and reads them back as
 * bitmaps, alongside helpers for notifications, dip conversion and MD5 signing. downloadBitmap,
 * loadCachedBitmap and isCached each derive the cache file name from the URL by the same rule, so
 * a change to one must be made in all three. loadBitmapAsync serves a cached bitmap at once or
 * hands the URL to an ImageDownloadTask, which calls downloadBitmap on a worker thread and posts
 * the result to a Handler. showNotification draws the ad icon only from this cache.
 */
package com.zendano.kingkids.imagecache;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.zendano.kingkids.AdActivity;
import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.Config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;

public class ImageLoader2 {

    /**
     * Reads the platform-internal icon view id by reflection; if the class or field is missing or
     * inaccessible, the error is printed and -1 is returned.
     */
    public static int getSystemIconId() {
        int id = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$id");
            Field f = c.getField("icon");
            f.setAccessible(true);
            id = f.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 3dip at density 1.5 gives
     * (int)(4.5 + 0.5) = 5.
     */
    public static int dipToPx(Context mContext, float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public static Bitmap loadAssetBitmap(Context mContext, String filename) {
        Bitmap bitmap = null;
        AssetManager am = mContext.getAssets();
        InputStream is;
        try {
            is = am.open(filename);
            logDebug("is-------" + is);
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        logDebug("bitmap-------" + bitmap);
        return bitmap;
    }

    /**
     * Returns the cached bitmap, or null on a miss; a miss starts a download on a newly created
     * single-thread executor, and the bitmap arrives later through callback on handler's thread.
     */
    public static Bitmap loadBitmapAsync(final String url, final Handler handler, final BitmapCallback callback) {
        final Bitmap bitmap = loadCachedBitmap(url);
        if (bitmap == null) {
            Executors.newSingleThreadExecutor().execute(new ImageDownloadTask(url, callback, handler));
        }
        return bitmap;
    }

    /**
     * Same as downloadBitmap with the arguments swapped; with needNotify false the file is still
     * saved but null is returned.
     */
    public static Bitmap loadNetBitmap(String url, boolean needNotify) {
        logDebug("load net img-->" + url);
        return downloadBitmap(needNotify, url);
    }

    /**
     * 将网络下载的图片保存到磁盘中
     * @param url 下载的图片url地址
     */
    public static Bitmap downloadBitmap(boolean needNotify, String url) {
        // Returns null on any exception while connecting, reading or writing, and also when
        // needNotify is false; otherwise the bitmap is decoded from the saved file.
        Bitmap b = null;
        File f = null;
        HttpURLConnection connection = null;
        PushbackInputStream in = null;
        InputStream is = null;
        BufferedOutputStream out = null;

        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.connect();
            // Sends the request and reads the status; the code is not checked, but an error status
            // makes getInputStream throw, which ends in the catch and a null result.
            connection.getResponseCode();
            logDebug("final url-->" + connection.getURL());
            is = connection.getInputStream();
            in = new PushbackInputStream(new BufferedInputStream(is, 256));

            // Creates the cache directory on demand before the file is written.
            File dir = new File(Config.IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = "";
            if (url.contains("?")) {
                String n = "";
                n = url.substring(0, url.indexOf("?"));
                n = URLDecoder.decode(n);
                name = n.substring(n.lastIndexOf("/") + 1);
            } else {
                String n = URLDecoder.decode(url);
                name = n.substring(n.lastIndexOf("/") + 1);
            }
            // The name is appended to Config.IMAGE_DIR with no separator added.
            String fileStr = Config.IMAGE_DIR + name;
            f = new File(fileStr);
            // An existing file is reused and truncated by the FileOutputStream below, so a new
            // download overwrites the cached copy.
            if (!f.exists()) {
                f.createNewFile();
            }
            out = new BufferedOutputStream(new FileOutputStream(f), 256);
            byte[] buf = new byte[128];
            // Copies in 128-byte chunks, writing only the count each read actually returned.
            for (int ch; (ch = in.read(buf)) != -1; ) {// 图像下载之后保存在本地;
                out.write(buf, 0, ch);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return b;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (is != null)
                    is.close();
                if (connection != null)
                    connection.disconnect();
                if (out != null)
                    out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Decodes the file just written rather than the network stream, so the result matches the
        // cached copy; a decode failure leaves null.
        if (f != null && needNotify) {
            try {
                b = BitmapFactory.decodeStream(new FileInputStream(f));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Joins the four values with '&' in this fixed order and returns the uppercase hex MD5, or an
     * empty string if hashing fails; a null part becomes the text "null".
     */
    public static String md5Sign(String no, String key, String ads, String g_id) {
        String src = no + "&" + key + "&" + ads + "&" + g_id;
        String result = "";
        try {
            result = md5(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Cancels the notification posted under id 1000 by showNotification.
     */
    public static void cancelNotification(Context mContext) {
        NotificationManager nm = (NotificationManager) mContext.
                getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1000);
    }

    /**
     * Posts the ad notification under id 1000, replacing any earlier one; tapping it opens
     * AdActivity with the ad's action URL, ad id and a fromNotification flag, and a show event is
     * broadcast afterwards.
     */
    public static void showNotification(Context mContext, AdInfo adInfo) {
        Notification notification = new Notification(android.R.drawable.ic_dialog_email, null, System.currentTimeMillis());
        Intent i = new Intent(mContext, AdActivity.class);
        i.putExtra("url", adInfo.action);
        i.putExtra("fromNotification", true);
        i.putExtra("aid", adInfo.adId);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call updates the extras of the same
        // pending intent rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // The icon comes only from the disk cache, so an icon not yet downloaded leaves b null.
        Bitmap b = ImageLoader2.loadCachedBitmap(adInfo.icon);
        // Builds the standard contentView, which must exist before the bitmap is set on it below.
        notification.setLatestEventInfo(mContext, adInfo.title, adInfo.desc, pendingIntent);
        // Targets the icon view in that standard layout; the id is -1 if reflection failed.
        int id = getSystemIconId();
        logDebug("set img pre-->" + id + "," + b + "," + notification.contentView);
        logDebug("set img-->" + id + "," + b);
        notification.contentView.setImageViewBitmap(id, b);
        // A mustClick of 1 makes the notification ongoing so it cannot be cleared by the user; any
        // other value lets it clear itself when tapped.
        if (adInfo.mustClick == 1) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1000, notification);
        //统计 展示
        Intent uploadCount = new Intent(Config.ACTION_UPLOAD);
        uploadCount.putExtra("aid", adInfo.adId);
        uploadCount.putExtra("type", "show");
        mContext.sendBroadcast(uploadCount);
    }

    /**
     * Logging hooks with empty bodies, so every message passed in is discarded after the caller
     * builds it.
     */
    public static void logMessage(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logError(String msg)
    {
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
     * digits, two per byte; a null input returns null.
     */
    public static String md5(String s) throws NoSuchAlgorithmException {
        if (s == null)
            return null;
        byte[] bytes = s.getBytes();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(bytes);
        bytes = md5.digest();
        StringBuffer bufer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            bufer.append(String.format("%02X", bytes[i]));
        }
        return bufer.toString();
    }

    /**
     * Decodes the cache file for this URL if it exists; a null or empty URL, a missing file or a
     * decode failure gives null, and the cache directory is created even on a lookup.
     */
    public static Bitmap loadCachedBitmap(String url) {
        String n = "", name = "";
        Bitmap b = null;
        if (!TextUtils.isEmpty(url)) {
            n = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            n = URLDecoder.decode(n);
            name = n.substring(n.lastIndexOf("/") + 1);
            logDebug("name-->" + name);
            File dir = new File(Config.IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            logDebug("file--->" + Config.IMAGE_DIR + name);
            File f = new File(Config.IMAGE_DIR + name);
            if (f.exists()) {
                try {
                    b = BitmapFactory.decodeStream(new FileInputStream(f));
                } catch (FileNotFoundException e) {
                    logDebug("filenotfound-->" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception ee) {
                    logDebug("Exception-->" + ee.getMessage());
                    ee.printStackTrace();
                }
            }
            logDebug("notify--bitmap->" + b);
        }
        return b;
    }

    /**
     * True only if a file with the URL's cache name exists; the file is not decoded or checked,
     * and a null or empty URL gives false.
     */
    public static boolean isCached(String url) {
        boolean cached = false;
        String n = "", name = "";
        if (!TextUtils.isEmpty(url)) {
            n = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            n = URLDecoder.decode(n);
            name = n.substring(n.lastIndexOf("/") + 1);
            File dir = new File(Config.IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(Config.IMAGE_DIR + name);
            cached = f.exists();
        }
        return cached;
    }
}
