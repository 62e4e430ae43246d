/*
 * Shared constants: integer codes for media types, roles and version-check results, file-extension
 * and camera-folder strings, and list page sizes. Several integer codes reuse a value across
 * groups (IMAGE and CATEGORY are both 2, WEBPAGE and PRAISE are both 3, MATCH and HTML5 are both
 * 4), so a code means something only next to the group it is compared with.
 */
package com.pridaza.base;

public class Base {
    public static final String CHANNEL = "C50bdb8b195567";
    /**做占位符使用的字符串*/
    public static final String NULL="   ";

    public static final int VIDEO = 0;
    public static final int AUDIO = 1;
    public static final int IMAGE = 2;
    public static final int CATEGORY = 2;
    public static final int WEBPAGE = 3;
    public static final int PRAISE = 3;
    public static final int MATCH = 4;
    public static final int HTML5 = 4;
    /**
     * This is the only field here that is not final, so code elsewhere can change it while the app
     * runs.
     */
    public static boolean sdcard = true;
    public static final int ANDROID = 0;
    public static final int SHARE_BY_TEACHER = 5;

    public static final String OUT_OF_MEMORY = "com.luge.out.of.memory";

    public static final String SHARE_USER = "HappyStudy";
    /** 音频amr */
    public static final String AUDIO_AMR = ".amr";
    /** 视频mp4 */
    public static final String VIDEO_MP4 = ".mp4";

    public static final String VIDEO_3GP = ".3gp";
    /** 音频mp3 */
    public static final String AUDIO_MP3 = ".mp3";
    /** APK */
    public static final String APK = ".apk";
    /** 图片JPG */
    public static final String IMAGE_JPG = ".jpg";
    /** 图片PNG */
    public static final String IMAGE_PNG = ".png";

    public static final int STUDENT = 0;
    public static final int TEACHER = 1;
    // 获取版本号
    public static final int NO_NEW_VERSION = 0;   //无新版本
    public static final int VERSION_UPGRADE = 1;  //提示更新
    public static final int VERSION_MUST_UPGRADE = 2; //强制更新

    public static final String DCIM_CAMERA = "DCIM/Camera/";
    public static final String DCIM = "DCIM/";

    /**
     * PAGESIZE_ALL below is the larger page size: 500 items against 30.
     */
    public static final int PAGESIZE = 30;
    public static final int PAGESIZE_ALL = 500;
}
