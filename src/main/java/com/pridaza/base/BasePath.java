/*
 * Builds local storage directory paths as strings under one root folder on external storage, and
 * every path ends in a slash so a file name can be appended directly. The root is read once, when
 * the class is first initialized, so later changes to storage are not picked up.
 */
package com.pridaza.base;

import android.os.Environment;

public class BasePath {
    // 本地存储路径
    public static final String BASE_PATH = Environment
            .getExternalStorageDirectory().toString() + "/kingkids/";

    // 缓存图片存储路径
    public static final String cache_path = BASE_PATH + "cache/";
    // 录音及图片的本地存储目录
    public static String local_work_path = BASE_PATH + "record/";
    /**
     * Unlike the final paths, this field and the next two are plain statics that can be
     * reassigned; the temp folders sit inside their parent folders.
     */
    public static String local_work_temp_path = BASE_PATH + "record/temp/";
    public static String photo_temp_path = BASE_PATH + "photo/temp/";
    public static String photo_path = BASE_PATH + "photo/";

    // 家长陪练本地录音文件的存储目录
    public static final String ACCOMPANY_PATH = BASE_PATH
            + "accompany/";
    // 课程学习本地录音文件的存储目录
    public static final String STUDY_PATH = BASE_PATH
            + "study/";
    // 聊天录音文件的存储目录
    public static final String CHAT_PATH = BASE_PATH
            + "chat/";
    // 应用软件存储目录
    public static final String APP_PATH = BASE_PATH
            + "apk/";
    // H5档案存储目录
    public static final String H5_PATH=BASE_PATH+"h5/";

}
