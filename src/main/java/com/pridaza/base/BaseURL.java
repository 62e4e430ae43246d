/*
 * Holds the server endpoints the app calls. Most are handler file names appended to BASE_URL and
 * carry no query string. Pages and uploads that need parameters are full format strings with
 * numbered placeholders such as %1$s, and they must go through String.format with the arguments in
 * placeholder order before use. Placeholder names differ in case between constants (key and Key,
 * clienttype and ClientType), so each string keeps its own spelling. Some constants repeat the
 * host and path as literal text instead of building on BASE_URL.
 */
package com.pridaza.base;

/**
 * Every field is a static final String set from literals or from concatenations of other
 * constants, so each is a compile-time constant. Java copies such values into each class that uses
 * them, which means editing a value here takes effect only once those classes are recompiled too.
 */
public  class BaseURL {

    /**
     * Every endpoint built by concatenation relies on this value ending in a slash: BASE_URL +
     * "Login_5_0.ashx" yields .../Api/Login_5_0.ashx. The full-string constants below repeat the
     * same host instead of using this field, so changing it does not move them.
     */
    public static final String BASE_URL = "http://api.kidsapp.example/Api/";
    // 登陆
    public static final String LOGIN = BASE_URL + "Login_5_0.ashx";
    // 忘记密码
    public static final String FORGET_PASSWORD
            = "http://api.kidsapp.example/Api/MobilePage/ResetPwd.aspx?RootId=%1$s&clienttype=%2$s&key=%3$s";
    // 获取版本号
    public static final String GET_VERSION = BASE_URL + "GetVerSion.ashx";
    // 获取最近联系人列表
    public static final String LINK_LIST = BASE_URL + "GetTalkList_5_0.ashx";
    /**
     * A second handler beside LINK_LIST. The two file names differ only in the suffix after the
     * version number, _5_0 against _5_01, so callers must pick one by name.
     */
    public static final String LINK_LIST2 = BASE_URL + "GetTalkList_5_01.ashx";
    // 获取最近聊天列表
    public static final String CHAT_LIST = BASE_URL + "GetChatList_5_0.ashx";
    // 添加聊天信息
    public static final String CHAT_ADD_DATA = BASE_URL + "AddChat_5_0.ashx";
    // 添加设备id
    public static final String ADD_DEVICE_ID = BASE_URL + "DeviceToken.ashx";
    // 删除设备id
    public static final String CLEAR_DEVICE_ID = BASE_URL + "ClearDeviceToken.ashx";
    // 获取消息个数
    public static final String NEW_MESSAGE_NUMBER = BASE_URL + "GetNewsList_5_0.ashx";
    // 上传照片
    public static final String UPLOAD_PHOTO = BASE_URL + "UploadPhoto.ashx";
    // 删除照片
    public static final String DELETE_PHOTO = BASE_URL + "UploadPhoto.ashx";
    // 获取可以在线课程列表
    public static final String UPLOAD_MAY = BASE_URL + "MayUpload.ashx";
    // 获取最近圈子列表
    public static final String FRIEND_CIRCLE = BASE_URL + "GetFriendAction_5_0.ashx";
    // 获取日程安排列表
    public static final String GET_TIMELINE = BASE_URL + "GetTimeLine_5_0.ashx";
    // 添加日程
    public static final String TIMELINE_SHARE = BASE_URL + "AddTimeLine_5_0.ashx";
    // 删除日程
    public static final String TIMELINE_DELETE = BASE_URL + "DelTimeLine_5_0.ashx";
    // 更新日程
    public static final String TIMELINE_UPDATE = BASE_URL + "UpdateTimeLine_5_0.ashx";
    // 获取封面页面地址
    public static final String HOME_WEB_INDEX
            = "http://api.kidsapp.example/Api/MobilePage/InformationList.aspx?Key=%1$s&RootId=%2$s&ClientType=%3$s";
    // 获取首页的菜单
    public static final String HOME_MENU
            = "http://api.kidsapp.example/Api/MobilePage/PageList.aspx?Key=%1$s&RootId=%2$s&ClientType=%3$s";
    // 获取家校通页面URL
    public static final String GET_HOME_PAGE = BASE_URL + "GetHomeInfo_5_0.ashx";
    // 获取内容
    public static final String INDEX_PAGE_WEB
            = "http://api.kidsapp.example/Api/MobilePage/orgPublicity/GetPage.aspx?RootId=%1$s&Type=%2$s&key=%3$s&clienttype=%4$s";

    // 注册页面URL
    public static final String REGISTER_PAGE_WEB = "http://api.kidsapp.example/register.aspx?RootId=%1$s&clienttype=%2$s&key=%3$s";


    // 添加关注
    public static final String ADD_ATTENTION = BASE_URL + "MakeAttention.ashx";
    // 取消关注
    public static final String CLEAR_ATTENTION = BASE_URL + "MuteAttention.ashx";
    // 获取学习项目列表
    public static final String GET_STUDY_ITEMS = BASE_URL
            + "GetStudyItem_5_0.ashx";

    // 获取作品图片列表
    public static final String WORK_IMAGE_LIST = BASE_URL
            + "GetPhotoList_5_0.ashx";
    // 添加学习/测试成绩
    public static final String STUDY_ADD = BASE_URL
            + "AddStudySituation_5_0.ashx";

    // 获取相册列表
    public static final String ALBUM_LIST = BASE_URL + "GetAlbumList.ashx";

    // 通过在线作品接口提交作品信息
    public static final String UPLOAD_WORK = BASE_URL + "UploadWork_5_0.ashx";
    /**
     * Posts to the same handler as UPLOAD_WORK but with the parameters in the URL, in the order
     * Key, Title, Type, Filename. For example, String.format(UPLOAD_LOCAL_WROK, k, t, ty, f) fills
     * %1$s with k and %4$s with f. String.format does no URL encoding, so a title containing
     * spaces, an ampersand or non-ASCII text goes into the query exactly as passed.
     */
    public static final String UPLOAD_LOCAL_WROK = "http://api.kidsapp.example/Api/UploadWork_5_0.ashx?Key=%1$s&Title=%2$s&Type=%3$s&Filename=%4$s";
    // 设置头像
    public static final String SET_HEAD_IMG = BASE_URL
            + "SetHeadImg_5_0.ashx";
    // 上传头像
    public static final String UPLOAD_USER_PHOTO = BASE_URL
            + "UpdateHeadImg_5_0.ashx";
    // 修改登录密码
    public static final String CHANGE_PASSWORD = BASE_URL
            + "UpdatePassword.ashx";
    // 修改登录模式
    public static final String CHANGE_LOGIN_MODEL = BASE_URL
            + "LoginCheck_5_0.ashx";
    // 修改个人信息
    public static final String CHANGE_USERINFO = BASE_URL
            + "UpdateUserInfo.ashx";
    // 个人主页作品列表
    public static final String MY_WORK_LIST = BASE_URL
            + "GetWorks.ashx";
    // 好友主页作品列表
    public static final String OTHER_WORK_LIST = BASE_URL
            + "ScanOtherHomePage_Products.ashx";
    // 获取个人作品评论
    public static final String GET_COMMENT_LIST = BASE_URL
            + "GetWorkComment.ashx";
    // 获取个人作品评论给单条回复
    public static final String GET_REPLY_SINGLE_COMMENT = BASE_URL
            + "Comment.ashx";
    // 删除该条回复及关联回复
    public static final String GET_DEL_SINGLE_COMMENT = BASE_URL
            + "CommentWorksDel.ashx";
    // 获取某条连接所留言的回复内容
    public static final String GET_REPLY_COMMENT = BASE_URL
            + "CommentReply.ashx";
    // 获取陪练评测
    public static final String GET_ACCOMPANY_LIST = BASE_URL
            + "GetAccompanyList.ashx";

    // 赠送鲜花
    public static final String SEND_FLOWER = BASE_URL
            + "GiveFlower.ashx";
    // 获取作品详细信息
    public static final String GET_WORK_DETAIL = BASE_URL
            + "GetWorkDetails_5_0.ashx";
    // 更新作品信息
    public static final String UPDATE_WORK = BASE_URL
            + "UpdateWork.ashx";

    // 删除作品
    public static final String DELETE_WORK = BASE_URL
            + "DelWork.ashx";
    // 获取粉丝列表
    public static final String GET_FANS_LIST = BASE_URL
            + "GetFansList.ashx";
    // 获取聊天联系人分组列表
    public static final String CHAT_GROUP_LIST = BASE_URL
            + "GetReceiverList_5_0.ashx";
    /**
     * Pairs with CHAT_GROUP_LIST in the same way LINK_LIST2 pairs with LINK_LIST: the handler
     * names differ only by the _01 suffix.
     */
    public static final String CHAT_GROUP_LIST2 = BASE_URL
            + "GetReceiverList_5_01.ashx";
    // 设定用户是否收到推送消息
    public static final String SET_NOTICES = BASE_URL
            + "SetNoticeFlag.ashx";

    // 删除语音聊天信息
    public static final String CHAT_VOICE_DELETE = BASE_URL
            + "DelVoice_5_0.ashx";
    // 删除增量推送聊天信息中自己接收的聊天消息，并且不会继续推送
    public static final String CHAT_DELETE = BASE_URL
            + "DelIncrementData_5_0.ashx";
    // 搜索好友
    public static final String FIND_FRIENDS = BASE_URL
            + "SearchFriends.ashx";

    // 设置分享状况
    public static final String ADD_SHARE = BASE_URL
            + "WorkShare.ashx";

    // 参与在线赛
    public static final String JOIN_MATCH = BASE_URL
            + "Match2_5_0.ashx";
    // 参与本地赛
    public static final String JOIN_MATCH_LOCAL
            = "http://api.kidsapp.example/Api/Match_5_0.ashx";
    /**
     * This is JOIN_MATCH_LOCAL with five placeholders added: Key, Title, Filename, Type, MatchId.
     * Type comes after Filename here but before it in UPLOAD_LOCAL_WROK, so one argument order
     * cannot serve both strings. Formatting this one with (key, title, type, file) would send the
     * type as Filename and the file name as Type.
     */
    public static final String JOIN_MATCH_LOCAL_WROK
            = "http://api.kidsapp.example/Api/Match_5_0.ashx?Key=%1$s&Title=%2$s&Filename=%3$s&Type=%4$s&MatchId=%5$s";
    // 退出比赛
    public static final String MATCH_EXIT_MATCH = BASE_URL
            + "QuitMatch.ashx";
    // 获取比赛列表
    public static final String MATCH_GET_LIST = BASE_URL
            + "GetMatchList_5_0.ashx";
    // 获取比赛详情
    public static final String MATCH_GET_DETAILS = BASE_URL
            + "GetActivityDetails_5_0.ashx";
    // 获取比赛作品列表
    public static final String MATCH_GET_WORK_LIST = BASE_URL
            + "GetMProductsList.ashx";
    // 获取家校学生空间信息
    public static final String JX_GET_STAR_ORG
            = "http://api.kidsapp.example/Api/GetStuHomePage.ashx";
    // 学生学习统计URL
    public static final String JX_STUDY_COUNT_URL
            = "http://api.kidsapp.example/Api/MobilePage/StudyStat.aspx?key=%1$s&clienttype=%2$s";
    // 学生邮箱URL
    public static final String JX_EMAIL_URL
            = "http://api.kidsapp.example/Api/MobilePage/MailBox.aspx?key=%1$s&clienttype=%2$s";
    // 学生通知URL
    public static final String JX_NOTICE_URL
            = "http://api.kidsapp.example/Api/MobilePage/NoticeList.aspx?key=%1$s&clienttype=%2$s";
    // 学生通知设置
    public static final String NOTICE_SET_URL
            = "http://api.kidsapp.example/Api/MobilePage/NoticeSet.aspx?key=%1$s&ClientType=%2$s";
    // 学生请假URL
    public static final String JX_LEAVE_URL
            = "http://api.kidsapp.example/Api/MobilePage/CourseList.aspx?key=%1$s&clienttype=%2$s";
    // 家校通超市URL
    public static final String JX_SHOP_URL
            = "http://api.kidsapp.example/Api/MobilePage/SuperMarket.aspx?key=%1$s&clienttype=%2$s";
    // 帮助URL
    public static final String MORE_HELP_URL
            = "http://api.kidsapp.example/Api/MobilePage/help/index.aspx?key=%1$s&ClientType=%2$s";
    // 生成二维码
    public static final String CREATE_QR_CODE_STR
            = "http://api.kidsapp.example/Api/URLType.html?oid=%1$s&username=%2$s&userid=%3$s";
    // 获取关注列表
    public static final String GET_ATTENTION_LIST = BASE_URL
            + "GetAttentionList.ashx";



}
