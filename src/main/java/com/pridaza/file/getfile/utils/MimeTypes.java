package com.pridaza.file.getfile.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a file path to a MIME type using the system table first, then this object's own map, then a
 * wildcard.
 */
public class MimeTypes {
    private Map<String, String> mMimeTypes = new HashMap();

    public void put(String mimeType, String extension) {
        String extension2 = extension.toLowerCase();
        this.mMimeTypes.put(extension2, mimeType);
    }

    public String getMimeType(String path) {
        String mimeType;
        String extension = FileUtils.getExtension(path);
        // The system map is tried first; the extension includes its leading dot.
        if (extension.length() > 0 && (mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1))) != null) {
            return mimeType;
        }
        // The extension here still includes its leading dot when it is looked up.
        String extension2 = extension.toLowerCase();
        String mimeType2 = this.mMimeTypes.get(extension2);
        if (mimeType2 == null) {
            return "*/*";
        }
        return mimeType2;
    }

    public String getMimeType(Uri uri) {
        return getMimeType(FileUtils.getFile(uri).getName());
    }
}
