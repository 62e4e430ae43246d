/*
 * Holds string constants and one shared static list of classes. classList starts as null and is a
 * plain mutable static, so readers must check for null until other code assigns it.
 */
package com.pridaza.base;

import com.pridaza.data.ClassModel;

import java.util.ArrayList;

public class UserInfo {
    public static final String LOGIN_JSON_KEY = "LoginJson";
    public static final String IMAGE_DOWN = "2G_3G";
    public static final String SHOW_TEACLE = "ShowTeacherAlert";
    public static final String HASH_KEY = "Hash";
    public static final String CLASS_ID_KEY = "ClaseId";
    public static final String USER_NAME_KEY = "UserName";
    //鲜花时间
    public static final String FLOWER_DATE_KEY = "FlowerDate";
    //鲜花数量
    public static final String FLOWER_NUM_KEY = "FlowerNum";
    //该用户拥有班级列表
    public static ArrayList<ClassModel> classList = null;
}
