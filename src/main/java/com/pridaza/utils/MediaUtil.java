/*
 * Resolves a content Uri to a file path and sorts existing files into image, audio or video by the
 * extension text in the file name. getLocalMediaPath reads the media DATA column, falls back to
 * the Uri text when the query returns no cursor, and then URL-decodes the result. isMediaFile
 * combines the three checks, and each of them first requires a non-empty path to a file that
 * exists.
 */
package com.pridaza.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import java.io.File;
import java.net.URLDecoder;

public class MediaUtil {

    public static final String IMAGE_JPEG = ".jpeg";
    public static final String IMAGE_JPG = ".jpg";
    public static final String IMAGE_PNG = ".png";
    public static final String IMAGE_GIF = ".gif";
    public static final String IMAGE_BMP = ".bmp";
    public static final String AUDIO_AMR = ".amr";
    public static final String AUDIO_MP3 = ".mp3";
    public static final String VIDEO_MP4 = ".mp4";
    public static final String VIDEO_3GP = ".3gp";
    public static final String VIDEO_AVI = ".avi";
    public static final String VIDEO_FLV = ".flv";
    public static final String APK = ".apk";

    /**
     * 获取文件路径
     * @param contentUri
     * @param context
     */
    public static String getLocalMediaPath(Uri contentUri, Context context) {
        // With a cursor, only the first row's DATA column is read; if there is no row, filePath
        // stays null, the decode below throws, and the catch returns null.
        String filePath = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            String[] proj = {Media.DATA};
            Cursor cursor = contentResolver.query(contentUri, proj, null, null, null);
            if(cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
                if (cursor.moveToNext() && column_index != -1) {
                    filePath = cursor.getString(column_index);
                }
                cursor.close();
            }else {
                filePath = contentUri.toString().replace("file:///", "/");
            }
            // Decoding turns escapes such as "%20" into spaces; any failure up to here is printed
            // and null is returned.
            filePath = URLDecoder.decode(filePath, "UTF-8");
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static boolean isMediaFile(String filePath) {
		if(isImageFile(filePath)
			|| isAudioFile(filePath)
			|| isVideoFile(filePath)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断文件路径不为空，而且是存在的
	 */
	public static boolean isImageFile(String filePath) {
		if(!TextUtils.isEmpty(filePath)
			&& new File(filePath).exists()) {
			String[] string = filePath.split("/");
			// Only the part after the last "/" is tested, lowercased and with contains, so
			// "/x/IMG.JPG" matches and so does "a.jpg.bak".
			String fileName = string[string.length - 1].toLowerCase();
			if(fileName.contains(MediaUtil.IMAGE_JPEG)
				|| fileName.contains(MediaUtil.IMAGE_JPG)
				|| fileName.contains(MediaUtil.IMAGE_PNG)
				|| fileName.contains(MediaUtil.IMAGE_GIF)
				|| fileName.contains(MediaUtil.IMAGE_BMP)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isAudioFile(String filePath) {
		if(!TextUtils.isEmpty(filePath) 
			&& new File(filePath).exists()) {
			String[] string = filePath.split("/");
			String fileName = string[string.length - 1].toLowerCase();
			if(fileName.contains(MediaUtil.AUDIO_AMR)
				|| fileName.contains(MediaUtil.AUDIO_MP3)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isVideoFile(String filePath) {
		if(!TextUtils.isEmpty(filePath) 
			&& new File(filePath).exists()) {
			String[] string = filePath.split("/");
			String fileName = string[string.length - 1].toLowerCase();
			if(fileName.contains(MediaUtil.VIDEO_MP4)
				|| fileName.contains(MediaUtil.VIDEO_3GP)
				|| fileName.contains(MediaUtil.VIDEO_AVI)
				|| fileName.contains(MediaUtil.VIDEO_FLV)) {
				return true;
			}
		}
		return false;
	}

}
