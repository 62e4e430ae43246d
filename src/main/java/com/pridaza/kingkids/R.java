package com.pridaza.kingkids;

public final class R {
    public static final class anim {
        public static final int dialog_in=0x7f040000;
        public static final int dialog_out=0x7f040001;
        public static final int flower_anim=0x7f040002;
        public static final int push_in=0x7f040003;
        public static final int push_left_in=0x7f040004;
        public static final int push_left_out=0x7f040005;
        public static final int push_out=0x7f040006;
        public static final int push_right_in=0x7f040007;
        public static final int push_right_out=0x7f040008;
        public static final int push_top_in=0x7f040009;
        public static final int push_top_out=0x7f04000a;
        public static final int push_up_in=0x7f04000b;
        public static final int push_up_out=0x7f04000c;
        public static final int scale=0x7f04000d;
        public static final int slide_bottom_in=0x7f04000e;
        public static final int slide_bottom_out=0x7f04000f;
        public static final int slide_in_from_bottom=0x7f040010;
        public static final int slide_in_from_top=0x7f040011;
        public static final int slide_left_in=0x7f040012;
        public static final int slide_left_out=0x7f040013;
        public static final int slide_out_to_bottom=0x7f040014;
        public static final int slide_out_to_top=0x7f040015;
        public static final int slide_right_in=0x7f040016;
        public static final int slide_right_out=0x7f040017;
        public static final int slide_top_in=0x7f040018;
        public static final int slide_top_out=0x7f040019;
    }
    public static final class array {
        public static final int message_txt_edit=0x7f0c0001;
        public static final int message_voice_edit=0x7f0c0002;
        public static final int photo_select=0x7f0c0000;
        public static final int timeline_edit=0x7f0c0003;
    }
    public static final class attr {
        public static final int bollomBackground=0x7f01001b;
        public static final int bottomText=0x7f010027;
        public static final int click_remove_id=0x7f01003c;
        public static final int collapsed_height=0x7f01002c;
        public static final int count=0x7f010020;
        public static final int drag_enabled=0x7f010036;
        public static final int drag_handle_id=0x7f01003a;
        public static final int drag_scroll_start=0x7f01002d;
        public static final int drag_start_mode=0x7f010039;
        public static final int drop_animation_duration=0x7f010035;
        public static final int fling_handle_id=0x7f01003b;
        public static final int float_alpha=0x7f010032;
        public static final int float_background_color=0x7f01002f;
        public static final int imageResource=0x7f010026;
        public static final int jxLeftBackground=0x7f01001e;
        public static final int jxTitle=0x7f01001d;
        public static final int leftBackground=0x7f010017;
        public static final int leftVisible=0x7f010018;
        public static final int max_drag_scroll_speed=0x7f01002e;
        public static final int point_normal_color=0x7f010024;
        public static final int point_radius=0x7f010025;
        public static final int point_seleted_color=0x7f010023;
        public static final int point_size=0x7f010022;
        public static final int ptrAdapterViewBackground=0x7f010011;
        public static final int ptrAnimationStyle=0x7f01000d;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010013;
        public static final int ptrDrawableEnd=0x7f010009;
        public static final int ptrDrawableLoading=0x7f010007;
        public static final int ptrDrawableStart=0x7f010008;
        public static final int ptrDrawableTop=0x7f010012;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000b;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000f;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f01000a;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f010010;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000e;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000c;
        public static final int remove_animation_duration=0x7f010034;
        public static final int remove_enabled=0x7f010038;
        public static final int remove_mode=0x7f010030;
        public static final int rightBackground=0x7f010019;
        public static final int rightVisible=0x7f01001a;
        public static final int sidebuffer=0x7f01001f;
        public static final int slide_shuffle_speed=0x7f010033;
        public static final int sort_enabled=0x7f010037;
        public static final int space=0x7f010021;
        public static final int tab_bg_image=0x7f01002b;
        public static final int tab_image=0x7f01002a;
        public static final int tab_subtitle=0x7f010029;
        public static final int tab_title=0x7f010028;
        public static final int text=0x7f01001c;
        public static final int title=0x7f010014;
        public static final int titleTextColor=0x7f010016;
        public static final int titleTextSize=0x7f010015;
        public static final int track_drag_sort=0x7f010031;
        public static final int use_default_controller=0x7f01003d;
    }
    public static final class color {
        public static final int black=0x7f07000a;
        public static final int black_transparent=0x7f070009;
        public static final int blue=0x7f070001;
        public static final int class_title_blue=0x7f070013;
        public static final int dark_green=0x7f070003;
        public static final int divider=0x7f070000;
        public static final int expend_blue=0x7f070012;
        public static final int friend_item_bg_color=0x7f070002;
        public static final int green=0x7f070007;
        public static final int grey=0x7f07000b;
        public static final int grey_transparent=0x7f07000e;
        public static final int grey_white=0x7f07000d;
        public static final int half_transparent=0x7f07000f;
        public static final int lighter_blue=0x7f070011;
        public static final int red=0x7f070008;
        public static final int tab_btn=0x7f070014;
        public static final int transparent=0x7f070010;
        public static final int txt_color=0x7f07000c;
        public static final int white=0x7f070004;
        public static final int white_transparent=0x7f070005;
        public static final int yellow=0x7f070006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int header_footer_left_right_padding=0x7f080007;
        public static final int header_footer_top_bottom_padding=0x7f080008;
        public static final int indicator_corner_radius=0x7f080005;
        public static final int indicator_internal_padding=0x7f080006;
        public static final int indicator_right_padding=0x7f080004;
        public static final int list_item_padding=0x7f080003;
        public static final int list_padding=0x7f080002;
        public static final int player_bottom_height=0x7f08000a;
        public static final int player_bottombar_large_size=0x7f08000c;
        public static final int player_bottombar_small_size=0x7f08000b;
        public static final int progress_text_normal_size=0x7f080009;
    }
    public static final class drawable {
        public static final int accompany_song=0x7f020000;
        public static final int add_photo=0x7f020001;
        public static final int alert_bg=0x7f020002;
        public static final int arrow_down=0x7f020003;
        public static final int arrow_right=0x7f020004;
        public static final int bg_time_item=0x7f020005;
        public static final int big_avatar=0x7f020006;
        public static final int big_img_default=0x7f020007;
        public static final int big_pic_clickload=0x7f020008;
        public static final int big_pic_default=0x7f020009;
        public static final int big_pic_default_center=0x7f02000a;
        public static final int bottom_gap=0x7f02000b;
        public static final int bottom_operation_bg=0x7f02000c;
        public static final int btn_back_normal=0x7f02000d;
        public static final int btn_back_pressed=0x7f02000e;
        public static final int btn_check_off_disable=0x7f02000f;
        public static final int btn_check_off_normal=0x7f020010;
        public static final int btn_check_on_disable=0x7f020011;
        public static final int btn_check_on_normal=0x7f020012;
        public static final int btn_comment_normal=0x7f020013;
        public static final int btn_comment_pressed=0x7f020014;
        public static final int btn_flower_normal=0x7f020015;
        public static final int btn_flower_pressed=0x7f020016;
        public static final int btn_more_selector=0x7f020017;
        public static final int btn_music_normal=0x7f020018;
        public static final int btn_music_pause_normal=0x7f020019;
        public static final int btn_music_pause_pressed=0x7f02001a;
        public static final int btn_music_play_large_normal=0x7f02001b;
        public static final int btn_music_play_large_pressed=0x7f02001c;
        public static final int btn_music_play_normal=0x7f02001d;
        public static final int btn_music_play_pressed=0x7f02001e;
        public static final int btn_music_pressed=0x7f02001f;
        public static final int btn_share_normal=0x7f020020;
        public static final int btn_share_pressed=0x7f020021;
        public static final int btn_style_alert_dialog_background=0x7f020022;
        public static final int btn_style_alert_dialog_button=0x7f020023;
        public static final int btn_style_alert_dialog_button_normal=0x7f020024;
        public static final int btn_style_alert_dialog_button_pressed=0x7f020025;
        public static final int btn_style_alert_dialog_cancel=0x7f020026;
        public static final int btn_style_alert_dialog_cancel_normal=0x7f020027;
        public static final int btn_style_alert_dialog_special=0x7f020028;
        public static final int btn_style_alert_dialog_special_normal=0x7f020029;
        public static final int btn_style_alert_dialog_special_pressed=0x7f02002a;
        public static final int btn_style_chat=0x7f02002b;
        public static final int btn_style_check_detail=0x7f02002c;
        public static final int btn_style_comment=0x7f02002d;
        public static final int btn_style_flower=0x7f02002e;
        public static final int btn_style_list_exit=0x7f02002f;
        public static final int btn_style_list_join=0x7f020030;
        public static final int btn_style_music=0x7f020031;
        public static final int btn_style_music_pause=0x7f020032;
        public static final int btn_style_music_play=0x7f020033;
        public static final int btn_style_photograph=0x7f020034;
        public static final int btn_style_pop_edit_ok=0x7f020035;
        public static final int btn_style_record_pause=0x7f020036;
        public static final int btn_style_record_save=0x7f020037;
        public static final int btn_style_search=0x7f020038;
        public static final int btn_style_seekbar_thumbnail=0x7f020039;
        public static final int btn_style_share=0x7f02003a;
        public static final int btn_style_top_add_local=0x7f02003b;
        public static final int btn_style_top_cur_play=0x7f02003c;
        public static final int btn_style_top_group_msg=0x7f02003d;
        public static final int btn_style_top_join=0x7f02003e;
        public static final int btn_style_top_love=0x7f02003f;
        public static final int btn_style_top_message=0x7f020040;
        public static final int btn_style_top_myworks=0x7f020041;
        public static final int btn_style_top_person=0x7f020042;
        public static final int btn_style_top_rerecord=0x7f020043;
        public static final int btn_style_top_scan=0x7f020044;
        public static final int btn_style_top_search=0x7f020045;
        public static final int btn_style_top_share=0x7f020046;
        public static final int btn_style_top_sure=0x7f020047;
        public static final int btn_style_video_play=0x7f020048;
        public static final int btn_style_video_play_larger=0x7f020049;
        public static final int btn_style_video_record=0x7f02004a;
        public static final int btn_style_voice_record=0x7f02004b;
        public static final int btn_style_welcome_start=0x7f02004c;
        public static final int btn_top_add_nor=0x7f02004d;
        public static final int btn_top_add_pressed=0x7f02004e;
        public static final int btn_video_play_normal=0x7f02004f;
        public static final int btn_video_play_pressed=0x7f020050;
        public static final int button_bg_normal=0x7f020051;
        public static final int button_bg_pressed=0x7f020052;
        public static final int calendar_title_bg=0x7f020053;
        public static final int camera=0x7f020054;
        public static final int camera_filter_acceptbutton_normal=0x7f020055;
        public static final int camera_filter_acceptbutton_pressed=0x7f020056;
        public static final int camera_filter_backbutton_normal=0x7f020057;
        public static final int camera_filter_backbutton_pressed=0x7f020058;
        public static final int camera_filter_reviewbox_checked=0x7f020059;
        public static final int camera_filter_reviewbox_normal=0x7f02005a;
        public static final int camera_filter_reviewbutton_normal=0x7f02005b;
        public static final int camera_filter_reviewbutton_pressed=0x7f02005c;
        public static final int cancl_down=0x7f02005d;
        public static final int chat=0x7f02005e;
        public static final int chat_alert_bg=0x7f02005f;
        public static final int chat_alert_cancel=0x7f020060;
        public static final int chat_alert_txt=0x7f020061;
        public static final int chat_photo_icon=0x7f020062;
        public static final int chat_pressed=0x7f020063;
        public static final int chat_send_bg=0x7f020064;
        public static final int chat_text_button_selector=0x7f020065;
        public static final int chatfrom_bg=0x7f020066;
        public static final int chatfrom_bg_focused=0x7f020067;
        public static final int chatfrom_bg_normal=0x7f020068;
        public static final int chatfrom_bg_pressed=0x7f020069;
        public static final int chatfrom_bg_voice=0x7f02006a;
        public static final int chatfrom_bg_voice_focused=0x7f02006b;
        public static final int chatfrom_bg_voice_normal=0x7f02006c;
        public static final int chatfrom_bg_voice_playing=0x7f02006d;
        public static final int chatfrom_bg_voice_pressed=0x7f02006e;
        public static final int chatfrom_fg=0x7f02006f;
        public static final int chatfrom_voice_playing=0x7f020070;
        public static final int chatfrom_voice_playing_f1=0x7f020071;
        public static final int chatfrom_voice_playing_f2=0x7f020072;
        public static final int chatfrom_voice_playing_f3=0x7f020073;
        public static final int chatting_setmode_keyboard_btn_normal=0x7f020074;
        public static final int chatting_setmode_voice_btn_normal=0x7f020075;
        public static final int chatting_time_bg=0x7f020076;
        public static final int chatto_bg=0x7f020077;
        public static final int chatto_bg_focused=0x7f020078;
        public static final int chatto_bg_normal=0x7f020079;
        public static final int chatto_bg_pressed=0x7f02007a;
        public static final int chatto_bg_voice=0x7f02007b;
        public static final int chatto_bg_voice_focused=0x7f02007c;
        public static final int chatto_bg_voice_normal=0x7f02007d;
        public static final int chatto_bg_voice_playing=0x7f02007e;
        public static final int chatto_bg_voice_pressed=0x7f02007f;
        public static final int chatto_fg=0x7f020080;
        public static final int chatto_voice_playing=0x7f020081;
        public static final int chatto_voice_playing_f1=0x7f020082;
        public static final int chatto_voice_playing_f2=0x7f020083;
        public static final int chatto_voice_playing_f3=0x7f020084;
        public static final int check_detail_nor=0x7f020085;
        public static final int check_detail_pressed=0x7f020086;
        public static final int clapper=0x7f020087;
        public static final int clear_button_bg=0x7f020088;
        public static final int clear_icon=0x7f020089;
        public static final int color_progressbar=0x7f02008a;
        public static final int comment=0x7f02008b;
        public static final int common_button_big_blue=0x7f02008c;
        public static final int common_button_big_blue_bg=0x7f02008d;
        public static final int common_button_big_blue_highlighted=0x7f02008e;
        public static final int common_button_big_green=0x7f02008f;
        public static final int common_button_big_green_bg=0x7f020090;
        public static final int common_button_big_green_highlighted=0x7f020091;
        public static final int confirm_filter_btn=0x7f020092;
        public static final int control_btn=0x7f020093;
        public static final int control_btn_clicked=0x7f020094;
        public static final int control_btn_normal=0x7f020095;
        public static final int course_right=0x7f020096;
        public static final int current_play_nor=0x7f020097;
        public static final int current_play_pressed=0x7f020098;
        public static final int default_ptr_flip=0x7f020099;
        public static final int default_ptr_rotate=0x7f02009a;
        public static final int dialog_button=0x7f02009b;
        public static final int dialog_clear_btn_normal=0x7f02009c;
        public static final int dialog_clear_btn_pressed=0x7f02009d;
        public static final int download_bg=0x7f02009e;
        public static final int edittext_bg=0x7f02009f;
        public static final int exit_filter_btn=0x7f0200a0;
        public static final int exit_icon=0x7f0200a1;
        public static final int favor_heart_bg=0x7f0200a2;
        public static final int favor_heart_selected=0x7f0200a3;
        public static final int favor_heart_unselected=0x7f0200a4;
        public static final int filter_box_selector=0x7f0200a5;
        public static final int find_friend_edit_bg=0x7f0200a6;
        public static final int find_friend_search_nor=0x7f0200a7;
        public static final int find_friend_search_pressed=0x7f0200a8;
        public static final int flower=0x7f0200a9;
        public static final int fly_heart=0x7f0200aa;
        public static final int friend_list_selector=0x7f0200ab;
        public static final int friendactivity_newnotice=0x7f0200ac;
        public static final int grid_big=0x7f0200ad;
        public static final int grid_selector=0x7f0200ae;
        public static final int group_icon=0x7f0200af;
        public static final int grouptips=0x7f0200b0;
        public static final int help_icon=0x7f0200b1;
        public static final int home_lock=0x7f0200b2;
        public static final int home_menu_btn=0x7f0200b3;
        public static final int home_menu_btn_down=0x7f0200b4;
        public static final int home_top_menu=0x7f0200b5;
        public static final int home_top_more=0x7f0200b6;
        public static final int home_top_set=0x7f0200b7;
        public static final int ic_file=0x7f0200b8;
        public static final int ic_folder=0x7f0200b9;
        public static final int ic_launcher=0x7f0200ba;
        public static final int ic_music=0x7f0200bb;
        public static final int ic_preference_first_normal=0x7f0200bc;
        public static final int ic_preference_first_pressed=0x7f0200bd;
        public static final int ic_preference_last_normal=0x7f0200be;
        public static final int ic_preference_last_pressed=0x7f0200bf;
        public static final int ic_preference_middle_normal=0x7f0200c0;
        public static final int ic_preference_middle_pressed=0x7f0200c1;
        public static final int ic_preference_one_normal=0x7f0200c2;
        public static final int ic_preference_one_pressed=0x7f0200c3;
        public static final int ic_preference_single_normal=0x7f0200c4;
        public static final int ic_preference_single_pressed=0x7f0200c5;
        public static final int ic_preference_top_normal=0x7f0200c6;
        public static final int ic_preference_top_pressed=0x7f0200c7;
        public static final int ico_comment_normal=0x7f0200c8;
        public static final int ico_comment_pressed=0x7f0200c9;
        public static final int ico_flower_favor=0x7f0200ca;
        public static final int ico_flower_normal=0x7f0200cb;
        public static final int ico_flower_pressed=0x7f0200cc;
        public static final int ico_share_normal=0x7f0200cd;
        public static final int ico_share_pressed=0x7f0200ce;
        public static final int icon=0x7f0200cf;
        public static final int icon_72=0x7f0200d0;
        public static final int icon_about=0x7f0200d1;
        public static final int icon_album=0x7f0200d2;
        public static final int icon_friends=0x7f0200d3;
        public static final int icon_info=0x7f0200d4;
        public static final int icon_letters=0x7f0200d5;
        public static final int icon_loading=0x7f0200d6;
        public static final int icon_my_home=0x7f0200d7;
        public static final int icon_mywork=0x7f0200d8;
        public static final int icon_recording=0x7f0200d9;
        public static final int icon_style_comment=0x7f0200da;
        public static final int icon_style_flower=0x7f0200db;
        public static final int icon_style_share=0x7f0200dc;
        public static final int icon_timeline=0x7f0200dd;
        public static final int indicator_arrow=0x7f0200de;
        public static final int indicator_bg_bottom=0x7f0200df;
        public static final int indicator_bg_top=0x7f0200e0;
        public static final int interactive_icon=0x7f0200e1;
        public static final int item_playing=0x7f0200e2;
        public static final int jx_activity_icon=0x7f0200e3;
        public static final int jx_email_icon=0x7f0200e4;
        public static final int jx_learning_icon=0x7f0200e5;
        public static final int jx_leave_icon=0x7f0200e6;
        public static final int jx_notification_icon=0x7f0200e7;
        public static final int jx_org_star=0x7f0200e8;
        public static final int jx_shop_icon=0x7f0200e9;
        public static final int jx_student_icon=0x7f0200ea;
        public static final int jx_teacher_icon=0x7f0200eb;
        public static final int link_select_btn=0x7f0200ec;
        public static final int link_select_nor=0x7f0200ed;
        public static final int link_select_press=0x7f0200ee;
        public static final int list_exit_nor=0x7f0200ef;
        public static final int list_exit_pressed=0x7f0200f0;
        public static final int list_join_nor=0x7f0200f1;
        public static final int list_join_pressed=0x7f0200f2;
        public static final int list_selector=0x7f0200f3;
        public static final int loading_icon=0x7f0200f4;
        public static final int login_background=0x7f0200f5;
        public static final int login_horizontal_separator=0x7f0200f6;
        public static final int logo=0x7f0200f7;
        public static final int main_background=0x7f0200f8;
        public static final int main_bg_footer=0x7f0200f9;
        public static final int match=0x7f0200fa;
        public static final int match_pic_default=0x7f0200fb;
        public static final int mic_1=0x7f0200fc;
        public static final int mic_2=0x7f0200fd;
        public static final int mic_3=0x7f0200fe;
        public static final int mic_4=0x7f0200ff;
        public static final int mic_5=0x7f020100;
        public static final int mic_6=0x7f020101;
        public static final int middle_avatar=0x7f020102;
        public static final int middle_img_default=0x7f020103;
        public static final int mini_next_button=0x7f020104;
        public static final int mini_next_button_pressed=0x7f020105;
        public static final int mini_nextbtn_xml=0x7f020106;
        public static final int mini_pre_button=0x7f020107;
        public static final int mini_pre_button_pressed=0x7f020108;
        public static final int mini_prebtn_xml=0x7f020109;
        public static final int mm_title_back_focused=0x7f02010a;
        public static final int mm_title_back_normal=0x7f02010b;
        public static final int mm_title_back_pressed=0x7f02010c;
        public static final int mm_title_btn_back=0x7f02010d;
        public static final int mm_title_btn_delete_normal=0x7f02010e;
        public static final int mm_title_btn_focused=0x7f02010f;
        public static final int mm_title_btn_normal=0x7f020110;
        public static final int mm_title_btn_pressed=0x7f020111;
        public static final int mm_title_btn_right=0x7f020112;
        public static final int mmtitle_bg=0x7f020113;
        public static final int more_3g_icon=0x7f020114;
        public static final int more_clean_cache_btn_bg=0x7f020115;
        public static final int more_close_btn_bg=0x7f020116;
        public static final int more_item_bottom_selector=0x7f020117;
        public static final int more_item_middle_selector=0x7f020118;
        public static final int more_item_one_selector=0x7f020119;
        public static final int more_item_top_selector=0x7f02011a;
        public static final int more_open_btn_bg=0x7f02011b;
        public static final int more_right=0x7f02011c;
        public static final int moreitem_bg_bottom=0x7f02011d;
        public static final int moreitem_bg_bottom_select=0x7f02011e;
        public static final int moreitem_bg_middle=0x7f02011f;
        public static final int moreitem_bg_middle_select=0x7f020120;
        public static final int moreitem_bg_one_line=0x7f020121;
        public static final int moreitem_bg_one_line_select=0x7f020122;
        public static final int moreitem_bg_top=0x7f020123;
        public static final int moreitem_bg_top_select=0x7f020124;
        public static final int msg_state_fail=0x7f020125;
        public static final int msg_time_bg_nor=0x7f020126;
        public static final int music_icon=0x7f020127;
        public static final int my_album=0x7f020128;
        public static final int my_friends=0x7f020129;
        public static final int my_home_bg=0x7f02012a;
        public static final int my_info_bg=0x7f02012b;
        public static final int my_letters=0x7f02012c;
        public static final int my_qrcard_qrcode=0x7f02012d;
        public static final int my_timeline_bg=0x7f02012e;
        public static final int my_work_bg=0x7f02012f;
        public static final int myself_attention=0x7f020130;
        public static final int myself_attention_check=0x7f020131;
        public static final int myself_attention_rdb=0x7f020132;
        public static final int myself_fans=0x7f020133;
        public static final int myself_fans_check=0x7f020134;
        public static final int myself_fans_rdb=0x7f020135;
        public static final int nav_btn_photograph_down=0x7f020136;
        public static final int nav_btn_photograph_nor=0x7f020137;
        public static final int nav_btn_tape_down=0x7f020138;
        public static final int nav_btn_tape_nor=0x7f020139;
        public static final int nav_btn_video_down=0x7f02013a;
        public static final int nav_btn_video_nor=0x7f02013b;
        public static final int net_dialog_bg=0x7f02013c;
        public static final int net_progress_bg=0x7f02013d;
        public static final int new_icon=0x7f02013e;
        public static final int notification_ico=0x7f02013f;
        public static final int onoff_bg=0x7f020140;
        public static final int orientation_icon=0x7f020141;
        public static final int pause_button=0x7f020142;
        public static final int pause_button_pressed=0x7f020143;
        public static final int pausebtn_xml=0x7f020144;
        public static final int pic_num=0x7f020145;
        public static final int picture_default=0x7f020146;
        public static final int play=0x7f020147;
        public static final int play_activity_info_panel_bg=0x7f020148;
        public static final int play_activity_progress_outline=0x7f020149;
        public static final int play_activity_progressbar=0x7f02014a;
        public static final int play_activity_progressbar_second=0x7f02014b;
        public static final int play_activity_progressbar_xml=0x7f02014c;
        public static final int play_btn_back=0x7f02014d;
        public static final int play_btn_back_press=0x7f02014e;
        public static final int play_button_bg=0x7f02014f;
        public static final int play_list_mode_repeat_all=0x7f020150;
        public static final int play_list_mode_repeat_one=0x7f020151;
        public static final int play_list_mode_sequence=0x7f020152;
        public static final int play_list_mode_shuffle=0x7f020153;
        public static final int play_progress_thumb=0x7f020154;
        public static final int playbtn_xml=0x7f020155;
        public static final int playing_button=0x7f020156;
        public static final int playing_button_pressed=0x7f020157;
        public static final int pop_edit=0x7f020158;
        public static final int pop_edit_delete=0x7f020159;
        public static final int pop_edit_ok_nor=0x7f02015a;
        public static final int pop_edit_ok_sel=0x7f02015b;
        public static final int pop_item_line=0x7f02015c;
        public static final int pop_setting_item_bg=0x7f02015d;
        public static final int progress_bg_holo_dark=0x7f02015e;
        public static final int progress_first=0x7f02015f;
        public static final int progress_outline=0x7f020160;
        public static final int progress_primary_holo_dark=0x7f020161;
        public static final int progress_second=0x7f020162;
        public static final int progress_style=0x7f020163;
        public static final int qq_weibo_normal=0x7f020164;
        public static final int qr_mark_transparent=0x7f020165;
        public static final int qr_mask=0x7f020166;
        public static final int qrcode_icon=0x7f020167;
        public static final int qrcode_scan_line=0x7f020168;
        public static final int qzone_normal=0x7f020169;
        public static final int rank_1=0x7f02016a;
        public static final int rank_2=0x7f02016b;
        public static final int rank_3=0x7f02016c;
        public static final int rank_4=0x7f02016d;
        public static final int rank_5=0x7f02016e;
        public static final int rank_6=0x7f02016f;
        public static final int rank_7=0x7f020170;
        public static final int rank_8=0x7f020171;
        public static final int rank_9=0x7f020172;
        public static final int record_save_nor=0x7f020173;
        public static final int record_save_pressed=0x7f020174;
        public static final int record_stop_nor=0x7f020175;
        public static final int record_stop_pressed=0x7f020176;
        public static final int refresh_icon=0x7f020177;
        public static final int reload_view=0x7f020178;
        public static final int renren_normal=0x7f020179;
        public static final int ring_icon=0x7f02017a;
        public static final int rose_flower_send=0x7f02017b;
        public static final int sc_acm_inputbox=0x7f02017c;
        public static final int sc_bg_sendbtn_nor=0x7f02017d;
        public static final int sc_bg_sendbtn_press=0x7f02017e;
        public static final int seekbar_style=0x7f02017f;
        public static final int seekbar_thumbnail_normal=0x7f020180;
        public static final int seekbar_thumbnail_pressed=0x7f020181;
        public static final int select_all_checkbox_btn=0x7f020182;
        public static final int service_hotline=0x7f020183;
        public static final int share_icon=0x7f020184;
        public static final int share_success_bg=0x7f020185;
        public static final int show_filter_list_btn=0x7f020186;
        public static final int sina_weibo_normal=0x7f020187;
        public static final int small_avatar=0x7f020188;
        public static final int sns_qq_icon=0x7f020189;
        public static final int sns_qzone_icon=0x7f02018a;
        public static final int sns_renren_icon=0x7f02018b;
        public static final int sns_sina_icon=0x7f02018c;
        public static final int sns_weixin_icon=0x7f02018d;
        public static final int sns_weixin_timeline_icon=0x7f02018e;
        public static final int sound_icon=0x7f02018f;
        public static final int switch_bar_bg=0x7f020190;
        public static final int switch_class=0x7f020191;
        public static final int tab_accompany_left=0x7f020192;
        public static final int tab_accompany_left_btn=0x7f020193;
        public static final int tab_accompany_left_check=0x7f020194;
        public static final int tab_accompany_right=0x7f020195;
        public static final int tab_accompany_right_btn=0x7f020196;
        public static final int tab_accompany_right_check=0x7f020197;
        public static final int tab_bg=0x7f020198;
        public static final int tab_bg_halo=0x7f020199;
        public static final int tab_jx=0x7f02019a;
        public static final int tab_jx_normal=0x7f02019b;
        public static final int tab_jx_pressed=0x7f02019c;
        public static final int tab_main_page=0x7f02019d;
        public static final int tab_main_page_normal=0x7f02019e;
        public static final int tab_main_page_pressed=0x7f02019f;
        public static final int tab_self=0x7f0201a0;
        public static final int tab_self_normal=0x7f0201a1;
        public static final int tab_self_pressed=0x7f0201a2;
        public static final int tab_study=0x7f0201a3;
        public static final int tab_study_normal=0x7f0201a4;
        public static final int tab_study_pressed=0x7f0201a5;
        public static final int tab_unread_bg=0x7f0201a6;
        public static final int table_item_bg_bottom=0x7f0201a7;
        public static final int table_item_bg_first=0x7f0201a8;
        public static final int table_item_bg_middle=0x7f0201a9;
        public static final int table_item_bg_one=0x7f0201aa;
        public static final int table_item_bg_single=0x7f0201ab;
        public static final int table_item_bg_top=0x7f0201ac;
        public static final int time_line_item_bg2=0x7f0201ad;
        public static final int timeline_left_gray_line=0x7f0201ae;
        public static final int timeline_top_bg=0x7f0201af;
        public static final int title_background=0x7f0201b0;
        public static final int tools_cache=0x7f0201b1;
        public static final int tools_del=0x7f0201b2;
        public static final int tools_detail=0x7f0201b3;
        public static final int tools_edit=0x7f0201b4;
        public static final int tools_love=0x7f0201b5;
        public static final int tools_not_love=0x7f0201b6;
        public static final int tools_share=0x7f0201b7;
        public static final int tools_studystate=0x7f0201b8;
        public static final int tools_upload=0x7f0201b9;
        public static final int tools_upload_cancel=0x7f0201ba;
        public static final int top_back=0x7f0201bb;
        public static final int top_background=0x7f0201bc;
        public static final int top_checkbox_checked=0x7f0201bd;
        public static final int top_checkbox_normal=0x7f0201be;
        public static final int top_checkbox_select=0x7f0201bf;
        public static final int top_group_msg_nor=0x7f0201c0;
        public static final int top_group_msg_pressed=0x7f0201c1;
        public static final int top_heart_nor=0x7f0201c2;
        public static final int top_heart_pressed=0x7f0201c3;
        public static final int top_join_nor=0x7f0201c4;
        public static final int top_join_pressed=0x7f0201c5;
        public static final int top_message_down=0x7f0201c6;
        public static final int top_message_nor=0x7f0201c7;
        public static final int top_my_works_down=0x7f0201c8;
        public static final int top_my_works_nor=0x7f0201c9;
        public static final int top_person_nor=0x7f0201ca;
        public static final int top_person_pressed=0x7f0201cb;
        public static final int top_rerecord=0x7f0201cc;
        public static final int top_rerecord_pressed=0x7f0201cd;
        public static final int top_scan_nor=0x7f0201ce;
        public static final int top_scan_pressed=0x7f0201cf;
        public static final int top_search_nor=0x7f0201d0;
        public static final int top_search_pressed=0x7f0201d1;
        public static final int top_share_nor=0x7f0201d2;
        public static final int top_share_pressed=0x7f0201d3;
        public static final int top_sure_nor=0x7f0201d4;
        public static final int top_sure_pressed=0x7f0201d5;
        public static final int trans=0x7f0201d6;
        public static final int transparent_bg=0x7f0201d7;
        public static final int video_back=0x7f0201d8;
        public static final int video_icon=0x7f0201d9;
        public static final int voice_rcd_btn_nor=0x7f0201da;
        public static final int voice_rcd_btn_pressed=0x7f0201db;
        public static final int webpage_icon=0x7f0201dc;
        public static final int webview_tab_back_btn=0x7f0201dd;
        public static final int webview_tab_forward_btn=0x7f0201de;
        public static final int webview_tab_refresh_btn=0x7f0201df;
        public static final int webviewtab_back_disable=0x7f0201e0;
        public static final int webviewtab_back_normal=0x7f0201e1;
        public static final int webviewtab_back_pressed=0x7f0201e2;
        public static final int webviewtab_forward_disable=0x7f0201e3;
        public static final int webviewtab_forward_normal=0x7f0201e4;
        public static final int webviewtab_forward_pressed=0x7f0201e5;
        public static final int webviewtab_refresh_disable=0x7f0201e6;
        public static final int webviewtab_refresh_normal=0x7f0201e7;
        public static final int webviewtab_refresh_pressed=0x7f0201e8;
        public static final int weixin_normal=0x7f0201e9;
        public static final int welcome_1=0x7f0201ea;
        public static final int welcome_2=0x7f0201eb;
        public static final int welcome_3=0x7f0201ec;
        public static final int welcome_start_normal=0x7f0201ed;
        public static final int welcome_start_pressed=0x7f0201ee;
        public static final int wheel_bg=0x7f0201ef;
        public static final int wheel_val=0x7f0201f0;
        public static final int work_play_seekbar=0x7f0201f1;
        public static final int xlistview_arrow=0x7f0201f2;
    }
    public static final class id {
        public static final int LinearLayout=0x7f0b007a;
        public static final int OkButton=0x7f0b0080;
        public static final int account_email_login_view=0x7f0b0075;
        public static final int account_my_account_view=0x7f0b0073;
        public static final int account_phone_login_view=0x7f0b0074;
        public static final int account_update_passowrd_view=0x7f0b0076;
        public static final int action_settings=0x7f0b0188;
        public static final int addphoto=0x7f0b010f;
        public static final int addphoto_grid=0x7f0b0111;
        public static final int album_name=0x7f0b0100;
        public static final int back_iv=0x7f0b016b;
        public static final int both=0x7f0b0003;
        public static final int bottom=0x7f0b0103;
        public static final int bottomArea=0x7f0b0102;
        public static final int btn_back=0x7f0b0016;
        public static final int btn_del=0x7f0b0031;
        public static final int btn_love=0x7f0b014b;
        public static final int btn_play=0x7f0b014a;
        public static final int buttonA=0x7f0b0144;
        public static final int buttonB=0x7f0b0145;
        public static final int buttonBar=0x7f0b0119;
        public static final int buttonC=0x7f0b0146;
        public static final int buttonD=0x7f0b0147;
        public static final int buttonEdit=0x7f0b011b;
        public static final int buttonExit=0x7f0b011c;
        public static final int buttonReview=0x7f0b011e;
        public static final int buttonSave=0x7f0b011d;
        public static final int button_cancel=0x7f0b001b;
        public static final int button_delete=0x7f0b001a;
        public static final int button_save=0x7f0b0018;
        public static final int button_setavatar=0x7f0b0019;
        public static final int changeRule=0x7f0b00fd;
        public static final int change_login_desc=0x7f0b009f;
        public static final int change_login_edit=0x7f0b009e;
        public static final int change_newpwd_edit=0x7f0b0021;
        public static final int change_oldpwd_edit=0x7f0b001f;
        public static final int change_oldpwd_layout=0x7f0b001e;
        public static final int change_pwd_topbar=0x7f0b001c;
        public static final int change_repeatpwd_edit=0x7f0b0022;
        public static final int chat_layout_group_view=0x7f0b0026;
        public static final int chevron=0x7f0b00a5;
        public static final int clickRemove=0x7f0b000d;
        public static final int click_remove=0x7f0b0013;
        public static final int comment_btn=0x7f0b017c;
        public static final int content_pad=0x7f0b00f1;
        public static final int currTimeTextView=0x7f0b0104;
        public static final int del_label=0x7f0b0030;
        public static final int dialogProgress=0x7f0b007d;
        public static final int dialogProgressBar=0x7f0b007c;
        public static final int dialogTitle=0x7f0b007b;
        public static final int dialog_item_icon=0x7f0b013f;
        public static final int dialog_item_title=0x7f0b0140;
        public static final int disabled=0x7f0b0000;
        public static final int drag_handle=0x7f0b0012;
        public static final int editList=0x7f0b0120;
        public static final int et_rename=0x7f0b0066;
        public static final int expandable=0x7f0b0064;
        public static final int explorer_fragment=0x7f0b002e;
        public static final int favor_btn=0x7f0b017d;
        public static final int favorheart=0x7f0b00fc;
        public static final int file_icon=0x7f0b0035;
        public static final int file_name=0x7f0b0036;
        public static final int file_size=0x7f0b0167;
        public static final int file_time=0x7f0b0168;
        public static final int filterNameTextView=0x7f0b0034;
        public static final int filter_selecter_img=0x7f0b0037;
        public static final int filter_selecter_tv=0x7f0b0038;
        public static final int fl_inner=0x7f0b0129;
        public static final int flingRemove=0x7f0b000e;
        public static final int flip=0x7f0b0008;
        public static final int friend_find_btn=0x7f0b003e;
        public static final int friend_find_edit=0x7f0b003d;
        public static final int friend_find_lv=0x7f0b003f;
        public static final int friend_find_topbar=0x7f0b003b;
        public static final int friend_home_lv=0x7f0b005e;
        public static final int friend_home_topbar=0x7f0b005d;
        public static final int friend_list_below_layout=0x7f0b0051;
        public static final int friend_list_listview=0x7f0b0054;
        public static final int friend_list_sure_btn=0x7f0b0053;
        public static final int friend_list_topbar=0x7f0b0050;
        public static final int friend_match_current_topbar=0x7f0b0047;
        public static final int friend_match_topbar=0x7f0b0040;
        public static final int gallery=0x7f0b011f;
        public static final int gamble_name=0x7f0b004f;
        public static final int gap=0x7f0b0177;
        public static final int gaps=0x7f0b0110;
        public static final int gridview=0x7f0b0009;
        public static final int group_link_txt=0x7f0b0023;
        public static final int home_web_top=0x7f0b013b;
        public static final int home_web_webview=0x7f0b013c;
        public static final int homepage_item_btn_chat=0x7f0b0058;
        public static final int homepage_item_txt_con=0x7f0b0056;
        public static final int homepage_item_txt_name=0x7f0b0055;
        public static final int homepage_item_txt_num=0x7f0b0057;
        public static final int image=0x7f0b0068;
        public static final int imageViewPhoto=0x7f0b011a;
        public static final int image_preview_pager=0x7f0b0032;
        public static final int indicator=0x7f0b003a;
        public static final int input_layout=0x7f0b006a;
        public static final int item=0x7f0b0143;
        public static final int itemContainer=0x7f0b014e;
        public static final int iv_arrow=0x7f0b0082;
        public static final int iv_receive=0x7f0b0081;
        public static final int jx_chat_content=0x7f0b002c;
        public static final int jx_chat_layout=0x7f0b0024;
        public static final int jx_chat_listview=0x7f0b0027;
        public static final int jx_chat_sendbtn=0x7f0b002b;
        public static final int jx_chat_topbar=0x7f0b0025;
        public static final int jx_count_desc=0x7f0b0060;
        public static final int jx_count_gaps=0x7f0b0061;
        public static final int jx_count_lv=0x7f0b0062;
        public static final int jx_custom_made_conn=0x7f0b005c;
        public static final int jx_send_photo_btn=0x7f0b0029;
        public static final int jx_send_sound_btn=0x7f0b002a;
        public static final int jx_sound_alert=0x7f0b002d;
        public static final int jx_sound_change_btn=0x7f0b0028;
        public static final int jx_study_topbar=0x7f0b005f;
        public static final int label=0x7f0b0065;
        public static final int layout_gap=0x7f0b0150;
        public static final int layout_gap1=0x7f0b0151;
        public static final int layout_input=0x7f0b003c;
        public static final int left_line=0x7f0b004d;
        public static final int link_class_select_item_rb=0x7f0b0084;
        public static final int link_class_select_item_txt=0x7f0b0083;
        public static final int link_person_select_item_avatar=0x7f0b0086;
        public static final int link_person_select_item_name=0x7f0b0087;
        public static final int link_person_select_item_rb=0x7f0b0088;
        public static final int linkman_lv=0x7f0b008a;
        public static final int linkman_topbar=0x7f0b0089;
        public static final int list_view=0x7f0b0126;
        public static final int listen_play_avatar=0x7f0b0106;
        public static final int listview=0x7f0b005b;
        public static final int lock=0x7f0b0158;
        public static final int lock_text=0x7f0b0159;
        public static final int login_btn=0x7f0b006d;
        public static final int login_model_topbar=0x7f0b009d;
        public static final int login_topbar=0x7f0b0069;
        public static final int logo_bg=0x7f0b008b;
        public static final int main_tab_find_jx=0x7f0b0091;
        public static final int main_tab_group=0x7f0b008c;
        public static final int main_tab_jx_new_tv=0x7f0b0092;
        public static final int main_tab_main_page=0x7f0b008d;
        public static final int main_tab_setting_new_tv=0x7f0b0094;
        public static final int main_tab_settings=0x7f0b0093;
        public static final int main_tab_study=0x7f0b008f;
        public static final int main_tab_study_unread_tv=0x7f0b0090;
        public static final int main_tab_unread_tv=0x7f0b008e;
        public static final int manualOnly=0x7f0b0004;
        public static final int match_content_current_layout=0x7f0b0042;
        public static final int match_content_current_title=0x7f0b0041;
        public static final int match_ditails_list=0x7f0b0048;
        public static final int match_look_history_title=0x7f0b0045;
        public static final int match_promptly_old_layout=0x7f0b0046;
        public static final int match_promptly_start_layout=0x7f0b0044;
        public static final int match_promptly_start_title=0x7f0b0043;
        public static final int me_photo_layout=0x7f0b00a1;
        public static final int me_user_desc=0x7f0b00a4;
        public static final int me_user_name=0x7f0b00a3;
        public static final int menu_video_record=0x7f0b0114;
        public static final int menu_voice=0x7f0b0115;
        public static final int more_about_call_btn=0x7f0b009c;
        public static final int more_about_call_txt=0x7f0b009b;
        public static final int more_about_icon=0x7f0b0096;
        public static final int more_about_icon_txt=0x7f0b0097;
        public static final int more_about_topbar=0x7f0b0095;
        public static final int more_about_version_layout=0x7f0b0098;
        public static final int more_account_topbar=0x7f0b0072;
        public static final int more_attention_btn=0x7f0b00c8;
        public static final int more_attention_info_txt=0x7f0b00c7;
        public static final int more_attention_layout=0x7f0b00c5;
        public static final int more_attention_txt=0x7f0b00c6;
        public static final int more_comment_btn=0x7f0b00bc;
        public static final int more_comment_info_txt=0x7f0b00bb;
        public static final int more_comment_layout=0x7f0b00b9;
        public static final int more_comment_txt=0x7f0b00ba;
        public static final int more_copyright_text=0x7f0b0099;
        public static final int more_interaction_btn=0x7f0b00b4;
        public static final int more_interaction_info_txt=0x7f0b00b3;
        public static final int more_interaction_layout=0x7f0b00b1;
        public static final int more_interaction_txt=0x7f0b00b2;
        public static final int more_letter_btn=0x7f0b00c0;
        public static final int more_letter_info_txt=0x7f0b00bf;
        public static final int more_letter_layout=0x7f0b00bd;
        public static final int more_letter_txt=0x7f0b00be;
        public static final int more_me_friend_btn=0x7f0b00a8;
        public static final int more_me_letter_btn=0x7f0b00a9;
        public static final int more_me_sendfriend_btn=0x7f0b00aa;
        public static final int more_me_setting_btn=0x7f0b00ab;
        public static final int more_me_timeline_btn=0x7f0b00a6;
        public static final int more_me_work_btn=0x7f0b00a7;
        public static final int more_night_push_btn=0x7f0b00cd;
        public static final int more_night_time_txt=0x7f0b00cc;
        public static final int more_photo_img_view=0x7f0b00d1;
        public static final int more_private_onoff_layout=0x7f0b00ad;
        public static final int more_push_layout=0x7f0b00c1;
        public static final int more_push_layoutsssssss=0x7f0b00c9;
        public static final int more_push_topbar=0x7f0b00ac;
        public static final int more_push_txt=0x7f0b00cb;
        public static final int more_self_right_btn=0x7f0b00d2;
        public static final int more_set_topbar=0x7f0b00d9;
        public static final int more_share_btn=0x7f0b00c4;
        public static final int more_share_info_txt=0x7f0b00c3;
        public static final int more_share_qq_txt=0x7f0b00ea;
        public static final int more_share_qzone_txt=0x7f0b00ed;
        public static final int more_share_renren_txt=0x7f0b00f0;
        public static final int more_share_sina_txt=0x7f0b00e4;
        public static final int more_share_topbar=0x7f0b00e1;
        public static final int more_share_txt=0x7f0b00c2;
        public static final int more_share_wx_txt=0x7f0b00e7;
        public static final int more_sound_icon=0x7f0b00ca;
        public static final int more_system_btn=0x7f0b00b8;
        public static final int more_system_info_txt=0x7f0b00b7;
        public static final int more_system_layout=0x7f0b00b5;
        public static final int more_system_txt=0x7f0b00b6;
        public static final int more_user_name_txt=0x7f0b00d0;
        public static final int msg_clearbtn=0x7f0b0121;
        public static final int msg_sendbtn=0x7f0b0124;
        public static final int my_ablum_frame_gv=0x7f0b010e;
        public static final int my_ablum_frame_topbar=0x7f0b010d;
        public static final int my_photo_image=0x7f0b00a2;
        public static final int myself_btn_layout=0x7f0b0113;
        public static final int myself_listview=0x7f0b0117;
        public static final int myself_work_topbar=0x7f0b0112;
        public static final int next=0x7f0b010c;
        public static final int no_authority=0x7f0b0157;
        public static final int onDown=0x7f0b000f;
        public static final int onLongPress=0x7f0b0011;
        public static final int onMove=0x7f0b0010;
        public static final int orientation_video=0x7f0b016d;
        public static final int pager_indicator=0x7f0b0033;
        public static final int pass_newpass_layout=0x7f0b0020;
        public static final int pass_old_title=0x7f0b001d;
        public static final int password_edit=0x7f0b006c;
        public static final int phone_unread=0x7f0b014f;
        public static final int photograph_btn=0x7f0b0116;
        public static final int play=0x7f0b010b;
        public static final int playSeekBar=0x7f0b0108;
        public static final int play_info_panel=0x7f0b0107;
        public static final int praise_addphoto_grid=0x7f0b004a;
        public static final int praise_topbar=0x7f0b0049;
        public static final int pre=0x7f0b010a;
        public static final int preview_view=0x7f0b0161;
        public static final int private_content=0x7f0b0125;
        public static final int private_onoff_btn=0x7f0b00b0;
        public static final int private_onoff_info_txt=0x7f0b00af;
        public static final int private_onoff_txt=0x7f0b00ae;
        public static final int progressBar=0x7f0b0079;
        public static final int ps_topbar=0x7f0b0067;
        public static final int pullDownFromTop=0x7f0b0005;
        public static final int pullFromEnd=0x7f0b0002;
        public static final int pullFromStart=0x7f0b0001;
        public static final int pullUpFromBottom=0x7f0b0006;
        public static final int pull_to_refresh_image=0x7f0b012a;
        public static final int pull_to_refresh_progress=0x7f0b012b;
        public static final int pull_to_refresh_sub_text=0x7f0b012e;
        public static final int pull_to_refresh_text=0x7f0b012d;
        public static final int pull_txt_layout=0x7f0b012c;
        public static final int qqmusicBottomBar=0x7f0b0109;
        public static final int qqweibo_icon_image=0x7f0b00e9;
        public static final int qzone_icon_image=0x7f0b00ec;
        public static final int rb_checked=0x7f0b0128;
        public static final int record_audio_avatar=0x7f0b0134;
        public static final int record_audio_control=0x7f0b0133;
        public static final int record_audio_finish_play=0x7f0b013a;
        public static final int record_audio_finish_save=0x7f0b0138;
        public static final int record_audio_finish_topbar=0x7f0b0135;
        public static final int record_audio_layout=0x7f0b0130;
        public static final int record_audio_max=0x7f0b0132;
        public static final int record_audio_progress=0x7f0b0131;
        public static final int record_audio_topbar=0x7f0b012f;
        public static final int record_finish_avatar=0x7f0b0139;
        public static final int register_btn=0x7f0b006e;
        public static final int reload_img_btn=0x7f0b013e;
        public static final int renren_icon_image=0x7f0b00ef;
        public static final int right_more=0x7f0b0014;
        public static final int rl_re_load=0x7f0b013d;
        public static final int rotate=0x7f0b0007;
        public static final int scrollview=0x7f0b000b;
        public static final int select_all=0x7f0b0052;
        public static final int self_album_view=0x7f0b00d7;
        public static final int self_birthday_view=0x7f0b00d5;
        public static final int self_homepage_view=0x7f0b00d6;
        public static final int self_my_account_view=0x7f0b00d3;
        public static final int self_my_qrcode_card=0x7f0b00d8;
        public static final int self_nickname_view=0x7f0b00d4;
        public static final int self_upload_photo=0x7f0b00cf;
        public static final int set_about_view=0x7f0b00df;
        public static final int set_clear_cache_view=0x7f0b00dc;
        public static final int set_help_view=0x7f0b00dd;
        public static final int set_scan_view=0x7f0b00db;
        public static final int set_table_exit=0x7f0b00e0;
        public static final int set_table_one=0x7f0b00da;
        public static final int set_update_version_view=0x7f0b00de;
        public static final int shareContext=0x7f0b00f9;
        public static final int share_btn=0x7f0b017b;
        public static final int share_img=0x7f0b00fa;
        public static final int share_qq_layout=0x7f0b00e8;
        public static final int share_qzone_layout=0x7f0b00eb;
        public static final int share_renren_layout=0x7f0b00ee;
        public static final int share_sina_layout=0x7f0b00e2;
        public static final int share_topbar=0x7f0b00f8;
        public static final int share_wx_layout=0x7f0b00e5;
        public static final int sina_icon_image=0x7f0b00e3;
        public static final int singer_name=0x7f0b00ff;
        public static final int stop_login_model=0x7f0b00a0;
        public static final int study_label=0x7f0b0149;
        public static final int study_list_lv=0x7f0b0142;
        public static final int study_list_topbar=0x7f0b0141;
        public static final int study_main_heart=0x7f0b014d;
        public static final int study_main_love_lv=0x7f0b0071;
        public static final int study_main_love_top=0x7f0b0070;
        public static final int study_main_lv=0x7f0b014c;
        public static final int subtitle=0x7f0b0152;
        public static final int tb_view_right_subtitle=0x7f0b0154;
        public static final int tb_view_unread=0x7f0b0153;
        public static final int textTitleLy=0x7f0b00fe;
        public static final int text_label=0x7f0b0122;
        public static final int timeline_listview=0x7f0b004e;
        public static final int timeline_top=0x7f0b004c;
        public static final int timeline_topbar=0x7f0b004b;
        public static final int title=0x7f0b0077;
        public static final int title_listview_lv=0x7f0b0156;
        public static final int title_listview_topbar=0x7f0b0155;
        public static final int top=0x7f0b0015;
        public static final int topBar=0x7f0b0101;
        public static final int top_layout=0x7f0b0148;
        public static final int top_pager=0x7f0b0039;
        public static final int top_radio_vPager=0x7f0b015e;
        public static final int top_radio_viewpager_left=0x7f0b015c;
        public static final int top_radio_viewpager_rdg=0x7f0b015b;
        public static final int top_radio_viewpager_right=0x7f0b015d;
        public static final int top_radio_viewpager_topbar=0x7f0b015a;
        public static final int top_xlv_topbar=0x7f0b015f;
        public static final int top_xlv_xlv=0x7f0b0160;
        public static final int topbar=0x7f0b005a;
        public static final int topbar_widget=0x7f0b00ce;
        public static final int totalTimeTextView=0x7f0b0105;
        public static final int tow_code_userinfo=0x7f0b00f2;
        public static final int tvProgress=0x7f0b0078;
        public static final int tv_date=0x7f0b0063;
        public static final int tv_desc=0x7f0b0127;
        public static final int tv_forget_pwd=0x7f0b006f;
        public static final int tv_num=0x7f0b0085;
        public static final int tv_path=0x7f0b0017;
        public static final int tv_percent=0x7f0b007e;
        public static final int tv_photo_num=0x7f0b0059;
        public static final int tv_progress=0x7f0b0136;
        public static final int tv_progress_detail=0x7f0b007f;
        public static final int tv_total=0x7f0b0137;
        public static final int tv_warn=0x7f0b0123;
        public static final int two_code_img=0x7f0b00f7;
        public static final int two_code_img_avatar=0x7f0b00f3;
        public static final int two_code_qrimg=0x7f0b0164;
        public static final int two_code_qrline=0x7f0b0163;
        public static final int two_code_topbar=0x7f0b0166;
        public static final int two_code_txt_con=0x7f0b00f5;
        public static final int two_code_txt_id=0x7f0b00f6;
        public static final int two_code_txt_name=0x7f0b00f4;
        public static final int txtImgRl=0x7f0b00fb;
        public static final int txtResult=0x7f0b0165;
        public static final int username_edit=0x7f0b006b;
        public static final int version_txt=0x7f0b009a;
        public static final int video_play_topbar=0x7f0b016a;
        public static final int video_play_view=0x7f0b0169;
        public static final int video_title=0x7f0b016c;
        public static final int viewfinder_view=0x7f0b0162;
        public static final int viewpager=0x7f0b000c;
        public static final int viewpager_listview=0x7f0b002f;
        public static final int web_back=0x7f0b0170;
        public static final int web_control_layout=0x7f0b016f;
        public static final int web_forward=0x7f0b0171;
        public static final int web_progressbar=0x7f0b0174;
        public static final int web_refresh=0x7f0b0172;
        public static final int web_top=0x7f0b016e;
        public static final int web_webview=0x7f0b0173;
        public static final int webview=0x7f0b000a;
        public static final int welcome_point=0x7f0b0176;
        public static final int welcome_start=0x7f0b0178;
        public static final int welcome_vPager=0x7f0b0175;
        public static final int work_alert_info=0x7f0b0118;
        public static final int work_flower_image=0x7f0b017e;
        public static final int work_layout_opt=0x7f0b017a;
        public static final int work_layout_topbar=0x7f0b0179;
        public static final int wx_icon_image=0x7f0b00e6;
        public static final int xlistview_footer_content=0x7f0b017f;
        public static final int xlistview_footer_hint_textview=0x7f0b0181;
        public static final int xlistview_footer_progressbar=0x7f0b0180;
        public static final int xlistview_header_arrow=0x7f0b0186;
        public static final int xlistview_header_content=0x7f0b0182;
        public static final int xlistview_header_hint_textview=0x7f0b0184;
        public static final int xlistview_header_progressbar=0x7f0b0187;
        public static final int xlistview_header_text=0x7f0b0183;
        public static final int xlistview_header_update_time=0x7f0b0185;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int alert_dialog_menu_layout=0x7f030001;
        public static final int change_password=0x7f030002;
        public static final int chat_group_layout=0x7f030003;
        public static final int chat_layout=0x7f030004;
        public static final int chooser=0x7f030005;
        public static final int custom_listview=0x7f030006;
        public static final int custom_pager_listview=0x7f030007;
        public static final int del_preview_layout=0x7f030008;
        public static final int edit_list_item=0x7f030009;
        public static final int file=0x7f03000a;
        public static final int filter_selecter_item=0x7f03000b;
        public static final int friend_circle_top=0x7f03000c;
        public static final int friend_find=0x7f03000d;
        public static final int friend_match=0x7f03000e;
        public static final int friend_match_list=0x7f03000f;
        public static final int friend_praise_grid=0x7f030010;
        public static final int friend_timeline=0x7f030011;
        public static final int gamble_item=0x7f030012;
        public static final int group_select_layout=0x7f030013;
        public static final int homepage_item=0x7f030014;
        public static final int image_preview_layout=0x7f030015;
        public static final int item_filter=0x7f030016;
        public static final int jx_layout_friend_circle=0x7f030017;
        public static final int jx_main2=0x7f030018;
        public static final int jx_star_home=0x7f030019;
        public static final int jx_study_states=0x7f03001a;
        public static final int layout_date_divider=0x7f03001b;
        public static final int layout_edit_work=0x7f03001c;
        public static final int layout_image_process=0x7f03001d;
        public static final int layout_login=0x7f03001e;
        public static final int layout_love_list=0x7f03001f;
        public static final int layout_my_account=0x7f030020;
        public static final int layout_noti=0x7f030021;
        public static final int layout_noti_upload=0x7f030022;
        public static final int layout_progress_dialog=0x7f030023;
        public static final int layout_receiver=0x7f030024;
        public static final int link_class_item=0x7f030025;
        public static final int link_person_select_item=0x7f030026;
        public static final int linkman_layout=0x7f030027;
        public static final int linkman_layout2=0x7f030028;
        public static final int logo=0x7f030029;
        public static final int main_tab=0x7f03002a;
        public static final int more_about_layout=0x7f03002b;
        public static final int more_login_model_layout=0x7f03002c;
        public static final int more_me=0x7f03002d;
        public static final int more_push_layout=0x7f03002e;
        public static final int more_self_layout=0x7f03002f;
        public static final int more_setting=0x7f030030;
        public static final int more_share_layout=0x7f030031;
        public static final int more_two_code=0x7f030032;
        public static final int more_weiboshare=0x7f030033;
        public static final int music_play_activity_info_panel=0x7f030034;
        public static final int music_play_layout=0x7f030035;
        public static final int music_player_bottom_bar=0x7f030036;
        public static final int my_ablum_frame=0x7f030037;
        public static final int myself_addwork=0x7f030038;
        public static final int myself_work_list=0x7f030039;
        public static final int photo_process_main=0x7f03003a;
        public static final int pop_input_view=0x7f03003b;
        public static final int pop_setting=0x7f03003c;
        public static final int pop_setting_item=0x7f03003d;
        public static final int progress_bar=0x7f03003e;
        public static final int pull_to_refresh_header_horizontal=0x7f03003f;
        public static final int pull_to_refresh_header_vertical=0x7f030040;
        public static final int record_audio=0x7f030041;
        public static final int record_audio_finish=0x7f030042;
        public static final int school_web_main=0x7f030043;
        public static final int share_dialog_item=0x7f030044;
        public static final int single_edittext=0x7f030045;
        public static final int study_list=0x7f030046;
        public static final int study_list_item=0x7f030047;
        public static final int study_main=0x7f030048;
        public static final int table_item=0x7f030049;
        public static final int title_listview=0x7f03004a;
        public static final int top_radio_viewpager=0x7f03004b;
        public static final int top_xlv_layout=0x7f03004c;
        public static final int two_code_main=0x7f03004d;
        public static final int video_file=0x7f03004e;
        public static final int video_play=0x7f03004f;
        public static final int web_layout=0x7f030050;
        public static final int welcome=0x7f030051;
        public static final int work_item_layout=0x7f030052;
        public static final int work_layout=0x7f030053;
        public static final int work_seekbar=0x7f030054;
        public static final int xlistview_footer=0x7f030055;
        public static final int xlistview_header=0x7f030056;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class raw {
        public static final int beep=0x7f060000;
    }
    public static final class string {
        public static final int action_settings=0x7f090002;
        public static final int add_from_local=0x7f0900f7;
        public static final int add_photo=0x7f090109;
        public static final int add_to_favor=0x7f090034;
        public static final int affirm_pwd=0x7f090068;
        public static final int app_host=0x7f090011;
        public static final int app_name=0x7f090000;
        public static final int app_package_name=0x7f090012;
        public static final int app_website=0x7f090015;
        public static final int applying_filter=0x7f09002c;
        public static final int attention_cancel=0x7f0900fa;
        public static final int attention_success=0x7f0900f9;
        public static final int back=0x7f09005b;
        public static final int back_again_exit=0x7f090057;
        public static final int bound_str=0x7f0900a4;
        public static final int cancel_audio=0x7f090037;
        public static final int cancel_favor=0x7f090035;
        public static final int choose_file=0x7f090006;
        public static final int choose_video=0x7f090001;
        public static final int clear_bound_str1=0x7f0900a7;
        public static final int clear_bound_str2=0x7f0900a8;
        public static final int clear_str=0x7f090061;
        public static final int copyright_str=0x7f090013;
        public static final int current_pwd=0x7f090064;
        public static final int delete=0x7f09003a;
        public static final int delete_fail=0x7f090047;
        public static final int delete_str=0x7f090062;
        public static final int delete_success=0x7f090046;
        public static final int dialog_title=0x7f090055;
        public static final int download_address_error=0x7f090083;
        public static final int download_version_str=0x7f090084;
        public static final int download_wx=0x7f0900b3;
        public static final int edit_action_flip=0x7f090028;
        public static final int edit_action_rotate_180=0x7f09002b;
        public static final int edit_action_rotate_90_left=0x7f09002a;
        public static final int edit_action_rotate_90_right=0x7f090029;
        public static final int edit_work_label=0x7f0900d8;
        public static final int empty_directory=0x7f090004;
        public static final int errcode_cancel=0x7f0900b7;
        public static final int errcode_deny=0x7f0900b8;
        public static final int errcode_success=0x7f0900b6;
        public static final int errcode_unknown=0x7f0900b9;
        public static final int error_selecting_file=0x7f090007;
        public static final int feedback_content_str=0x7f0900d7;
        public static final int feedback_success_str=0x7f0900d6;
        public static final int filter_ansel=0x7f09001e;
        public static final int filter_bw=0x7f090021;
        public static final int filter_cyano=0x7f090023;
        public static final int filter_georgia=0x7f090025;
        public static final int filter_hdr=0x7f090027;
        public static final int filter_instafix=0x7f09001d;
        public static final int filter_original=0x7f09001c;
        public static final int filter_retro=0x7f090024;
        public static final int filter_sahara=0x7f090026;
        public static final int filter_sepia=0x7f090022;
        public static final int filter_testino=0x7f09001f;
        public static final int filter_xpro=0x7f090020;
        public static final int flipping=0x7f09002d;
        public static final int forget_pwd=0x7f09005a;
        public static final int frame_delete=0x7f09004a;
        public static final int friend_circle=0x7f090110;
        public static final int friend_find=0x7f0900e3;
        public static final int friend_find_hint=0x7f0900e4;
        public static final int friend_match=0x7f0900e6;
        public static final int friend_myself=0x7f0900e5;
        public static final int hello_world=0x7f090003;
        public static final int home_not_available=0x7f0900f5;
        public static final int image=0x7f090063;
        public static final int image_opt_save=0x7f090115;
        public static final int image_opt_setavatar=0x7f090116;
        public static final int image_opt_setavatar_fail=0x7f090118;
        public static final int image_opt_setavatar_success=0x7f090117;
        public static final int invalid_qr_code=0x7f09006c;
        public static final int join_fail=0x7f090045;
        public static final int join_success=0x7f090044;
        public static final int jpush_appkey=0x7f09001b;
        public static final int jx_chat_send=0x7f090101;
        public static final int jx_interaction=0x7f090102;
        public static final int jx_press_tospeak=0x7f090104;
        public static final int jx_star=0x7f090103;
        public static final int jx_unsend_message=0x7f090106;
        public static final int jx_up_tostop=0x7f090105;
        public static final int listen_play=0x7f090078;
        public static final int loading=0x7f090075;
        public static final int login=0x7f090058;
        public static final int login_email=0x7f0900d5;
        public static final int login_email_desc=0x7f0900d1;
        public static final int login_email_null=0x7f0900ce;
        public static final int login_email_stop=0x7f0900d3;
        public static final int login_email_wrongful=0x7f0900cb;
        public static final int login_model_email_title=0x7f0900cd;
        public static final int login_model_no_set=0x7f0900c9;
        public static final int login_model_phone_title=0x7f0900cc;
        public static final int login_not=0x7f090050;
        public static final int login_phone=0x7f0900d4;
        public static final int login_phone_desc=0x7f0900d0;
        public static final int login_phone_null=0x7f0900cf;
        public static final int login_phone_stop=0x7f0900d2;
        public static final int login_phone_wrongful=0x7f0900ca;
        public static final int match_detials_rule_str=0x7f0900e0;
        public static final int match_detials_title_str=0x7f0900e1;
        public static final int match_exit=0x7f090048;
        public static final int match_if_join=0x7f090049;
        public static final int match_join_time_str=0x7f0900df;
        public static final int match_joinworks_str=0x7f0900dc;
        public static final int match_look_history_str=0x7f0900d9;
        public static final int match_no_exercise=0x7f0900dd;
        public static final int match_no_exercise_work=0x7f0900de;
        public static final int match_please_wait=0x7f0900e2;
        public static final int match_promptly_start_str=0x7f0900db;
        public static final int match_splendiding_str=0x7f0900da;
        public static final int max_wrok_alert_after=0x7f09010c;
        public static final int max_wrok_alert_before=0x7f09010b;
        public static final int min_work_alert=0x7f09010d;
        public static final int more_about_str=0x7f090088;
        public static final int more_attention_info_str=0x7f09009c;
        public static final int more_attention_str=0x7f09009b;
        public static final int more_cache_clear_warn_str=0x7f09008b;
        public static final int more_cache_size_str=0x7f09008a;
        public static final int more_cache_str=0x7f090085;
        public static final int more_clearing_cache_str=0x7f090086;
        public static final int more_comment_info_str=0x7f090096;
        public static final int more_comment_str=0x7f090095;
        public static final int more_feedback_str=0x7f090087;
        public static final int more_help_str=0x7f090089;
        public static final int more_info_set_str=0x7f09007a;
        public static final int more_inform_info_str=0x7f090094;
        public static final int more_inform_str=0x7f090093;
        public static final int more_interaction_info_str=0x7f090092;
        public static final int more_letter_info_str=0x7f090098;
        public static final int more_letter_onoff_info_str=0x7f090091;
        public static final int more_letter_onoff_str=0x7f090090;
        public static final int more_letter_str=0x7f090097;
        public static final int more_private_set_str=0x7f090079;
        public static final int more_push_info_str=0x7f09007e;
        public static final int more_push_set=0x7f09007c;
        public static final int more_push_str=0x7f09007d;
        public static final int more_refresh_already_latest=0x7f090080;
        public static final int more_refresh_str=0x7f09007f;
        public static final int more_scan_str=0x7f09008e;
        public static final int more_scan_title=0x7f09008f;
        public static final int more_service_hotline_str=0x7f09009d;
        public static final int more_set_photo_str=0x7f09008d;
        public static final int more_share_str=0x7f09007b;
        public static final int more_shares_info_str=0x7f09009a;
        public static final int more_shares_str=0x7f090099;
        public static final int more_upload_photo_failed=0x7f09008c;
        public static final int my_account=0x7f0900c7;
        public static final int my_work_null=0x7f090032;
        public static final int myself_album=0x7f0900ea;
        public static final int myself_album_str=0x7f0900eb;
        public static final int myself_friend=0x7f0900e7;
        public static final int myself_my=0x7f0900e9;
        public static final int myself_timeline=0x7f090107;
        public static final int myself_work=0x7f0900e8;
        public static final int myself_work_details=0x7f0900ec;
        public static final int network_data_no=0x7f090052;
        public static final int new_pwd=0x7f090065;
        public static final int new_pwd_alert=0x7f090067;
        public static final int new_pwd_null=0x7f090066;
        public static final int no_play=0x7f09004d;
        public static final int no_sdcard=0x7f09003c;
        public static final int not_accept_message=0x7f0900f8;
        public static final int not_find_friend=0x7f0900b4;
        public static final int not_together_oid=0x7f09006b;
        public static final int oauth_clear_str=0x7f0900ae;
        public static final int oauth_fail_str=0x7f0900ad;
        public static final int oauth_load_str=0x7f0900af;
        public static final int oauth_success_str=0x7f0900a9;
        public static final int oid=0x7f090010;
        public static final int once_bound_str=0x7f0900a5;
        public static final int onclick_to_look_str=0x7f0900b2;
        public static final int password_hint=0x7f09005d;
        public static final int password_is_null=0x7f09005f;
        public static final int people_birthday_str=0x7f0900bc;
        public static final int people_birthday_str_error=0x7f0900bd;
        public static final int people_change_class_str=0x7f0900c0;
        public static final int people_change_nickname_str=0x7f0900bf;
        public static final int people_changepwd_input_old_pwd=0x7f0900c3;
        public static final int people_changepwd_str=0x7f0900c2;
        public static final int people_changepwd_success_str=0x7f0900c4;
        public static final int people_empty_nickname_str=0x7f0900be;
        public static final int people_exit_account_str=0x7f0900c1;
        public static final int people_haimi=0x7f0900c8;
        public static final int people_nickname_str=0x7f0900bb;
        public static final int people_self_str=0x7f0900ba;
        public static final int people_two_dimension_str=0x7f0900c5;
        public static final int phone_name_str=0x7f09009e;
        public static final int picture_select=0x7f09010a;
        public static final int play_loop=0x7f090111;
        public static final int play_order=0x7f090114;
        public static final int play_path_error=0x7f09004f;
        public static final int play_random=0x7f090112;
        public static final int play_repeat=0x7f090113;
        public static final int playing=0x7f090039;
        public static final int private_str=0x7f0900f3;
        public static final int publish=0x7f0900ed;
        public static final int publish_cancel=0x7f0900ee;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f09000c;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f09000e;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f09000d;
        public static final int pull_to_refresh_last_refresh_time=0x7f09000b;
        public static final int pull_to_refresh_pull_label=0x7f090008;
        public static final int pull_to_refresh_refreshing_label=0x7f09000a;
        public static final int pull_to_refresh_release_label=0x7f090009;
        public static final int pwd_alert=0x7f09006a;
        public static final int pwd_not_same=0x7f090069;
        public static final int qq_app_key=0x7f090016;
        public static final int qq_str=0x7f0900a1;
        public static final int qzone_str=0x7f0900a2;
        public static final int record_audio=0x7f090036;
        public static final int recording=0x7f090038;
        public static final int register=0x7f090059;
        public static final int renren_str=0x7f0900a3;
        public static final int request_data=0x7f090051;
        public static final int rotating_180=0x7f090030;
        public static final int rotating_90_left=0x7f09002f;
        public static final int rotating_90_right=0x7f09002e;
        public static final int rr_app_id=0x7f090017;
        public static final int rr_app_key=0x7f090018;
        public static final int rr_secret_key=0x7f090019;
        public static final int save_fail=0x7f09004c;
        public static final int save_success=0x7f09004b;
        public static final int scan_qr_code_add_friend=0x7f09006d;
        public static final int school_main=0x7f09006f;
        public static final int self_my_qrcode_str=0x7f0900c6;
        public static final int send_flower_alert=0x7f09004e;
        public static final int send_friend_str=0x7f0900f4;
        public static final int send_new_work=0x7f0900b1;
        public static final int setting_main=0x7f090070;
        public static final int share_fail_str=0x7f0900ac;
        public static final int share_success_str=0x7f0900aa;
        public static final int share_to_str=0x7f0900a6;
        public static final int share_username_info=0x7f0900b0;
        public static final int shareing=0x7f0900ab;
        public static final int sina_app_key=0x7f090014;
        public static final int sina_str=0x7f09009f;
        public static final int slash=0x7f09003b;
        public static final int storage_removed=0x7f090005;
        public static final int study_leaver=0x7f090071;
        public static final int study_main=0x7f09006e;
        public static final int study_main_already_learn=0x7f090074;
        public static final int study_main_my_love=0x7f090072;
        public static final int study_main_no_love=0x7f090073;
        public static final int sure_cancel_delete=0x7f0900f0;
        public static final int sure_cancel_publish=0x7f0900ef;
        public static final int sure_delete_photo=0x7f09010e;
        public static final int sure_delete_timeline=0x7f0900f1;
        public static final int sure_exit_account=0x7f090056;
        public static final int sure_exit_edit=0x7f09010f;
        public static final int sure_share_work=0x7f0900f2;
        public static final int sure_str=0x7f090060;
        public static final int timeline_str=0x7f090108;
        public static final int update_success=0x7f090054;
        public static final int updateing=0x7f090053;
        public static final int upgrade_must_str=0x7f090081;
        public static final int upgrade_str=0x7f090082;
        public static final int upload_fail=0x7f090040;
        public static final int upload_if=0x7f09003d;
        public static final int upload_image_fail=0x7f090043;
        public static final int upload_image_now=0x7f090041;
        public static final int upload_image_success=0x7f090042;
        public static final int upload_now=0x7f09003e;
        public static final int upload_success=0x7f09003f;
        public static final int username_hint=0x7f09005c;
        public static final int username_is_null=0x7f09005e;
        public static final int version=0x7f09000f;
        public static final int video_address_error=0x7f090077;
        public static final int video_address_null=0x7f090076;
        public static final int work_comment_label=0x7f0900f6;
        public static final int work_null=0x7f090031;
        public static final int work_rename=0x7f090033;
        public static final int wx_app_id=0x7f09001a;
        public static final int wx_not_install=0x7f0900b5;
        public static final int wx_str=0x7f0900a0;
        public static final int xlistview_footer_hint_normal=0x7f0900ff;
        public static final int xlistview_footer_hint_ready=0x7f090100;
        public static final int xlistview_header_hint_loading=0x7f0900fe;
        public static final int xlistview_header_hint_normal=0x7f0900fb;
        public static final int xlistview_header_hint_ready=0x7f0900fc;
        public static final int xlistview_header_hint_time=0x7f0900fd;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int BottomDialogAnim=0x7f0a002f;
        public static final int CustomProgressBar=0x7f0a0019;
        public static final int ListViewStyle_Fill_Parent=0x7f0a001b;
        public static final int ListViewStyle_Wrap_Content=0x7f0a001a;
        public static final int MagicWand=0x7f0a0029;
        public static final int MatchTypeTitleStyle=0x7f0a001c;
        public static final int StyleBarTitle=0x7f0a0018;
        public static final int TabButton=0x7f0a002a;
        public static final int activityAnimation=0x7f0a0010;
        public static final int base_ListView=0x7f0a000e;
        public static final int base_radioButton=0x7f0a000b;
        public static final int base_radioGroup=0x7f0a000a;
        public static final int base_shadow_white_txt=0x7f0a000f;
        public static final int base_viewPager=0x7f0a000c;
        public static final int big_avatar=0x7f0a0020;
        public static final int bottomShow=0x7f0a0026;
        public static final int child_big_avatar_txt=0x7f0a001d;
        public static final int dialog_anim=0x7f0a0023;
        public static final int fileChooserIcon=0x7f0a0004;
        public static final int fileChooserName=0x7f0a0002;
        public static final int fileChooserSize=0x7f0a0003;
        public static final int free_txt=0x7f0a0014;
        public static final int item_text_style=0x7f0a002e;
        public static final int layout_full=0x7f0a0006;
        public static final int layout_horizontal=0x7f0a0009;
        public static final int layout_main=0x7f0a0011;
        public static final int layout_vertical=0x7f0a0008;
        public static final int layout_wrap=0x7f0a0007;
        public static final int leaveDialog=0x7f0a0025;
        public static final int list_item_chevron=0x7f0a002b;
        public static final int main_top_txt=0x7f0a0012;
        public static final int medal=0x7f0a0021;
        public static final int middle_avatar=0x7f0a001f;
        public static final int musicTimeText=0x7f0a0027;
        public static final int myDialog=0x7f0a0024;
        public static final int progressTransparent=0x7f0a0005;
        public static final int progress_time_color=0x7f0a0028;
        public static final int singleLine_TextView=0x7f0a000d;
        public static final int small_avatar=0x7f0a001e;
        public static final int study_main_rbtn_style=0x7f0a0016;
        public static final int tab_style=0x7f0a0015;
        public static final int tableview_small_text=0x7f0a002d;
        public static final int tableview_title_text=0x7f0a002c;
        public static final int title_always_marquee_txt=0x7f0a0017;
        public static final int top_bar=0x7f0a0022;
        public static final int top_txt=0x7f0a0013;
    }
    public static final class styleable {
        public static final int[] DragSortListView=new int[]{
			0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
			0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
			0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
			0x7f01003b, 0x7f01003c, 0x7f01003d
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#collapsed_height}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_collapsed_height=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#drag_scroll_start}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_drag_scroll_start=1;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#max_drag_scroll_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_max_drag_scroll_speed=2;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#float_background_color}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_float_background_color=3;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#remove_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_remove_mode=4;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#track_drag_sort}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_track_drag_sort=5;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#float_alpha}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_float_alpha=6;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#slide_shuffle_speed}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_slide_shuffle_speed=7;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#remove_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_remove_animation_duration=8;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#drop_animation_duration}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_drop_animation_duration=9;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#drag_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_drag_enabled=10;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#sort_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_sort_enabled=11;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#remove_enabled}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_remove_enabled=12;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#drag_start_mode}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_drag_start_mode=13;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#drag_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_drag_handle_id=14;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#fling_handle_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_fling_handle_id=15;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#click_remove_id}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_click_remove_id=16;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#use_default_controller}
         * attribute's value can be found in the {@link #DragSortListView} array.
         * 
         * 
         */
        public static final int DragSortListView_use_default_controller=17;
        public static final int[] FlowIndicator=new int[]{
			0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
			0x7f010025
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#count}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         * 
         * 
         */
        public static final int FlowIndicator_count=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#space}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         * 
         * 
         */
        public static final int FlowIndicator_space=1;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#point_size}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         * 
         * 
         */
        public static final int FlowIndicator_point_size=2;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#point_seleted_color}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         * 
         * 
         */
        public static final int FlowIndicator_point_seleted_color=3;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#point_normal_color}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         * 
         * 
         */
        public static final int FlowIndicator_point_normal_color=4;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#point_radius}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         * 
         * 
         */
        public static final int FlowIndicator_point_radius=5;
        public static final int[] ImageTextView=new int[]{
			0x7f010026, 0x7f010027
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#imageResource}
         * attribute's value can be found in the {@link #ImageTextView} array.
         * 
         * 
         */
        public static final int ImageTextView_imageResource=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#bottomText}
         * attribute's value can be found in the {@link #ImageTextView} array.
         * 
         * 
         */
        public static final int ImageTextView_bottomText=1;
        public static final int[] JxItemView=new int[]{
			0x7f01001d, 0x7f01001e
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#jxTitle}
         * attribute's value can be found in the {@link #JxItemView} array.
         * 
         * 
         */
        public static final int JxItemView_jxTitle=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#jxLeftBackground}
         * attribute's value can be found in the {@link #JxItemView} array.
         * 
         * 
         */
        public static final int JxItemView_jxLeftBackground=1;
        public static final int[] PullToRefresh=new int[]{
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrAdapterViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrAdapterViewBackground=17;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrAnimationStyle}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrAnimationStyle=13;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrDrawable}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrDrawable=6;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrDrawableBottom}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrDrawableBottom=19;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrDrawableEnd}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrDrawableEnd=9;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrDrawableLoading}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrDrawableLoading=7;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrDrawableStart}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrDrawableStart=8;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrDrawableTop}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrDrawableTop=18;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrHeaderBackground=1;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrHeaderSubTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance=11;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrHeaderTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrHeaderTextColor=2;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrListViewExtrasEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled=15;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrMode}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrMode=4;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrOverScroll}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrOverScroll=10;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrRefreshableViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrRotateDrawableWhilePulling}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=16;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrScrollingWhileRefreshingEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=14;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrShowIndicator}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrShowIndicator=5;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#ptrSubHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         * 
         * 
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=12;
        public static final int[] TabView=new int[]{
			0x7f01001b, 0x7f01001c
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#bollomBackground}
         * attribute's value can be found in the {@link #TabView} array.
         * 
         * 
         */
        public static final int TabView_bollomBackground=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#text}
         * attribute's value can be found in the {@link #TabView} array.
         * 
         * 
         */
        public static final int TabView_text=1;
        public static final int[] TopBar=new int[]{
			0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#title}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_title=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#titleTextSize}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_titleTextSize=1;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#titleTextColor}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_titleTextColor=2;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#leftBackground}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_leftBackground=3;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#leftVisible}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_leftVisible=4;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#rightBackground}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_rightBackground=5;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#rightVisible}
         * attribute's value can be found in the {@link #TopBar} array.
         * 
         * 
         */
        public static final int TopBar_rightVisible=6;
        public static final int[] UITableView=new int[]{
			0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#tab_title}
         * attribute's value can be found in the {@link #UITableView} array.
         * 
         * 
         */
        public static final int UITableView_tab_title=0;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#tab_subtitle}
         * attribute's value can be found in the {@link #UITableView} array.
         * 
         * 
         */
        public static final int UITableView_tab_subtitle=1;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#tab_image}
         * attribute's value can be found in the {@link #UITableView} array.
         * 
         * 
         */
        public static final int UITableView_tab_image=2;

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#tab_bg_image}
         * attribute's value can be found in the {@link #UITableView} array.
         * 
         * 
         */
        public static final int UITableView_tab_bg_image=3;
        public static final int[] ViewFlow=new int[]{
			0x7f01001f
		};

        /**
         * <p>This symbol is the offset where the {@link com.pridaza.kingkids.R.attr#sidebuffer}
         * attribute's value can be found in the {@link #ViewFlow} array.
         * 
         * 
         */
        public static final int ViewFlow_sidebuffer=0;
    }
    public static final class xml {
        public static final int mimetypes=0x7f050000;
    }
}
