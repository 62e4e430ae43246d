package com.pridaza.file;

public final class R {
    public static final class color {
        public static final int divider = 2131165184;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int list_item_padding = 2131230723;
        public static final int list_padding = 2131230722;
    }

    public static final class drawable {
        public static final int btn_back_normal = 2130837517;
        public static final int btn_back_pressed = 2130837518;
        public static final int camera = 2130837588;
        public static final int clapper = 2130837639;
        public static final int ic_file = 2130837688;
        public static final int ic_folder = 2130837689;
        public static final int ic_launcher = 2130837690;
        public static final int ic_music = 2130837691;
        public static final int icon_72 = 2130837712;
        public static final int play = 2130837831;
        public static final int top_back = 2130837947;
        public static final int top_background = 2130837948;
    }

    public static final class id {
        public static final int action_settings = 2131427720;
        public static final int btn_back = 2131427350;
        public static final int explorer_fragment = 2131427374;
        public static final int file_icon = 2131427381;
        public static final int file_name = 2131427382;
        public static final int file_size = 2131427687;
        public static final int file_time = 2131427688;
        public static final int iv_receive = 2131427457;
        public static final int top = 2131427349;
        public static final int tv_path = 2131427351;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int chooser = 2130903045;
        public static final int file = 2130903050;
        public static final int layout_receiver = 2130903076;
        public static final int progress_bar = 2130903102;
        public static final int video_file = 2130903118;
    }

    public static final class menu {
        public static final int main = 2131558400;
    }

    public static final class string {
        public static final int action_settings = 2131296258;
        public static final int app_name = 2131296256;
        public static final int choose_file = 2131296262;
        public static final int choose_video = 2131296257;
        public static final int empty_directory = 2131296260;
        public static final int error_selecting_file = 2131296263;
        public static final int hello_world = 2131296259;
        public static final int storage_removed = 2131296261;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int fileChooserIcon = 2131361796;
        public static final int fileChooserName = 2131361794;
        public static final int fileChooserSize = 2131361795;
        public static final int progressTransparent = 2131361797;
    }

    public static final class xml {
        public static final int mimetypes = 2131034112;
    }
}
