package com.pridaza.file.getfile.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers for the picker: paths of picked media, extensions and readable sizes.
 */
public class FileUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** The extension with its leading dot, or "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf(".");
        // The dot must come after the last slash. "a/b.mp4" gives ".mp4"; "a.b/c" gives "".
        return dot >= 0 && dot > path.lastIndexOf("/") ? path.substring(dot) : "";
    }

    public static File getFile(Uri uri) {
        // Only the Uri's path part is used; a null Uri gives null.
        return uri == null ? null : new File(uri.getPath());
    }

    /** A byte count as "850 B", "1.5 KB", "12.3 MB"... */
    public static String getReadableFileSize(long size) {
        // Zero and negative sizes both give "0 B". This also keeps log10 away from 0.
        if (size <= 0) return "0 B";
        // Log base 1024 picks the unit, capped at GB. For 1536: log10(1536)/log10(1024) ≈ 1.06, so
        // unit 1. 1536/1024 gives "1.5 KB".
        int unit = Math.min((int) (Math.log10(size) / Math.log10(1024)), UNITS.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unit)) + " " + UNITS[unit];
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri, MediaStore.Images.Media.DATA);
    }

    public static String getVideoPath(Context context, Uri uri) {
        return getPath(context, uri, MediaStore.Video.Media.DATA);
    }

    public static String getAudioPath(Context context, Uri uri) {
        return getPath(context, uri, MediaStore.Audio.Media.DATA);
    }

    /** A file Uri gives its path; a content Uri the media store's data column (null when absent). */
    private static String getPath(Context context, Uri uri, String column) {
        // uri must be non-null. A file Uri is answered without querying the resolver.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(column);
            // Only the first row is read. The result is null if the column is missing or no row
            // matches.
            if (index != -1 && cursor.moveToFirst()) path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }
}
