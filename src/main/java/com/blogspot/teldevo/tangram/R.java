package com.blogspot.teldevo.tangram;

/**
 * Wrapper for resource Ids.
 */
public final class R {
	
    public R() {}

    public static final class attr {
        public static final int font = 0x7f010000;
    }
    public static final class styleable {
        public static final int EditTextViewCustomFont_font = 0;
        public static final int TextViewCustomFont_font = 0;
        public static final int[] EditTextViewCustomFont = {0x7f010000};
        public static final int[] TextViewCustomFont = {0x7f010000};
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int AppThemeNoTitleBar = 0x7f0a0002;
        public static final int BigButton = 0x7f0a0003;
        public static final int TextButton = 0x7f0a0004;
        public static final int TextHeader = 0x7f0a0005;
        public static final int TextLevelSelectNumber = 0x7f0a0006;
        public static final int TextLevelSelectTime = 0x7f0a0007;
        public static final int TextRadioButton = 0x7f0a0008;
        public static final int TimeText = 0x7f0a0009;
    }
    public static final class array {
        public static final int levels = 0x7f040000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f060000;
        public static final int ga_reportUncaughtExceptions = 0x7f060001;
    }
    public static final class color {
        public static final int bg = 0x7f070000;
        public static final int blue_button = 0x7f070001;
        public static final int blue_button_over = 0x7f070002;
        public static final int green_button = 0x7f070003;
        public static final int green_button_over = 0x7f070004;
        public static final int level_time_blue = 0x7f070005;
        public static final int level_time_gray = 0x7f070006;
        public static final int level_time_green = 0x7f070007;
        public static final int level_time_red = 0x7f070008;
        public static final int orange_button = 0x7f070009;
        public static final int orange_button_over = 0x7f07000a;
        public static final int red_button = 0x7f07000b;
        public static final int red_button_over = 0x7f07000c;
        public static final int text_blue = 0x7f07000d;
        public static final int text_brown = 0x7f07000e;
        public static final int text_carrot = 0x7f07000f;
        public static final int text_green = 0x7f070010;
        public static final int userpic_bg_press = 0x7f070011;
        public static final int userpic_bg_selected = 0x7f070012;
        public static final int yellow_button = 0x7f070013;
        public static final int yellow_button_over = 0x7f070014;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
        public static final int button_padding = 0x7f080002;
        public static final int detail_height = 0x7f080003;
        public static final int detail_width = 0x7f080004;
        public static final int level_grid_item_size = 0x7f080005;
        public static final int player_status_handler_height = 0x7f080006;
        public static final int player_status_item_height = 0x7f080007;
        public static final int results_item_height = 0x7f080008;
        public static final int select_user_color_margin = 0x7f080009;
        public static final int table_margin = 0x7f08000a;
        public static final int user_round_margin = 0x7f08000b;
        public static final int y_min = 0x7f08000c;
    }
    public static final class drawable {
        public static final int bg = 0x7f020000;
        public static final int btn_big_green_bg = 0x7f020001;
        public static final int btn_big_green_bg_pressed = 0x7f020002;
        public static final int btn_ccw_bg = 0x7f020003;
        public static final int btn_ccw_bg_disabled = 0x7f020004;
        public static final int btn_ccw_bg_pressed = 0x7f020005;
        public static final int btn_dark_bg = 0x7f020006;
        public static final int btn_dark_bg_pressed = 0x7f020007;
        public static final int btn_light_bg = 0x7f020008;
        public static final int btn_light_bg_pressed = 0x7f020009;
        public static final int button_big_dark = 0x7f02000a;
        public static final int button_big_green = 0x7f02000b;
        public static final int button_big_light = 0x7f02000c;
        public static final int button_ccw = 0x7f02000d;
        public static final int button_levels = 0x7f02000e;
        public static final int button_next = 0x7f02000f;
        public static final int button_refresh = 0x7f020010;
        public static final int grid_level_item_number_bg = 0x7f020011;
        public static final int header_angel_bg = 0x7f020012;
        public static final int ic_launcher = 0x7f020013;
        public static final int ic_levels = 0x7f020014;
        public static final int ic_levels_pressed = 0x7f020015;
        public static final int ic_next = 0x7f020016;
        public static final int ic_next_pressed = 0x7f020017;
        public static final int ic_refresh = 0x7f020018;
        public static final int ic_refresh_pressed = 0x7f020019;
        public static final int large_1 = 0x7f02001a;
        public static final int large_10 = 0x7f02001b;
        public static final int large_11 = 0x7f02001c;
        public static final int large_12 = 0x7f02001d;
        public static final int large_13 = 0x7f02001e;
        public static final int large_14 = 0x7f02001f;
        public static final int large_15 = 0x7f020020;
        public static final int large_16 = 0x7f020021;
        public static final int large_17 = 0x7f020022;
        public static final int large_18 = 0x7f020023;
        public static final int large_19 = 0x7f020024;
        public static final int large_2 = 0x7f020025;
        public static final int large_20 = 0x7f020026;
        public static final int large_21 = 0x7f020027;
        public static final int large_22 = 0x7f020028;
        public static final int large_23 = 0x7f020029;
        public static final int large_24 = 0x7f02002a;
        public static final int large_25 = 0x7f02002b;
        public static final int large_26 = 0x7f02002c;
        public static final int large_27 = 0x7f02002d;
        public static final int large_28 = 0x7f02002e;
        public static final int large_29 = 0x7f02002f;
        public static final int large_3 = 0x7f020030;
        public static final int large_30 = 0x7f020031;
        public static final int large_31 = 0x7f020032;
        public static final int large_32 = 0x7f020033;
        public static final int large_33 = 0x7f020034;
        public static final int large_34 = 0x7f020035;
        public static final int large_35 = 0x7f020036;
        public static final int large_36 = 0x7f020037;
        public static final int large_37 = 0x7f020038;
        public static final int large_38 = 0x7f020039;
        public static final int large_39 = 0x7f02003a;
        public static final int large_4 = 0x7f02003b;
        public static final int large_40 = 0x7f02003c;
        public static final int large_41 = 0x7f02003d;
        public static final int large_42 = 0x7f02003e;
        public static final int large_43 = 0x7f02003f;
        public static final int large_44 = 0x7f020040;
        public static final int large_45 = 0x7f020041;
        public static final int large_5 = 0x7f020042;
        public static final int large_6 = 0x7f020043;
        public static final int large_7 = 0x7f020044;
        public static final int large_8 = 0x7f020045;
        public static final int large_9 = 0x7f020046;
        public static final int level_cell_bottom = 0x7f020047;
        public static final int sample = 0x7f020048;
        public static final int sample2 = 0x7f020049;
        public static final int shadow = 0x7f02004a;
        public static final int small_1 = 0x7f02004b;
        public static final int small_10 = 0x7f02004c;
        public static final int small_11 = 0x7f02004d;
        public static final int small_12 = 0x7f02004e;
        public static final int small_13 = 0x7f02004f;
        public static final int small_14 = 0x7f020050;
        public static final int small_15 = 0x7f020051;
        public static final int small_16 = 0x7f020052;
        public static final int small_17 = 0x7f020053;
        public static final int small_18 = 0x7f020054;
        public static final int small_19 = 0x7f020055;
        public static final int small_2 = 0x7f020056;
        public static final int small_20 = 0x7f020057;
        public static final int small_21 = 0x7f020058;
        public static final int small_22 = 0x7f020059;
        public static final int small_23 = 0x7f02005a;
        public static final int small_24 = 0x7f02005b;
        public static final int small_25 = 0x7f02005c;
        public static final int small_26 = 0x7f02005d;
        public static final int small_27 = 0x7f02005e;
        public static final int small_28 = 0x7f02005f;
        public static final int small_29 = 0x7f020060;
        public static final int small_3 = 0x7f020061;
        public static final int small_30 = 0x7f020062;
        public static final int small_31 = 0x7f020063;
        public static final int small_32 = 0x7f020064;
        public static final int small_33 = 0x7f020065;
        public static final int small_34 = 0x7f020066;
        public static final int small_35 = 0x7f020067;
        public static final int small_36 = 0x7f020068;
        public static final int small_37 = 0x7f020069;
        public static final int small_38 = 0x7f02006a;
        public static final int small_39 = 0x7f02006b;
        public static final int small_4 = 0x7f02006c;
        public static final int small_40 = 0x7f02006d;
        public static final int small_41 = 0x7f02006e;
        public static final int small_42 = 0x7f02006f;
        public static final int small_43 = 0x7f020070;
        public static final int small_44 = 0x7f020071;
        public static final int small_45 = 0x7f020072;
        public static final int small_5 = 0x7f020073;
        public static final int small_6 = 0x7f020074;
        public static final int small_7 = 0x7f020075;
        public static final int small_8 = 0x7f020076;
        public static final int small_9 = 0x7f020077;
        public static final int t1 = 0x7f020078;
        public static final int t1_disable = 0x7f020079;
        public static final int t1_pressed = 0x7f02007a;
        public static final int t2 = 0x7f02007b;
        public static final int t2_disable = 0x7f02007c;
        public static final int t2_pressed = 0x7f02007d;
        public static final int t3 = 0x7f02007e;
        public static final int t3_disable = 0x7f02007f;
        public static final int t3_pressed = 0x7f020080;
        public static final int t4 = 0x7f020081;
        public static final int t4_disable = 0x7f020082;
        public static final int t4_pressed = 0x7f020083;
        public static final int t5 = 0x7f020084;
        public static final int t5_disable = 0x7f020085;
        public static final int t5_pressed = 0x7f020086;
        public static final int t6 = 0x7f020087;
        public static final int t6_disable = 0x7f020088;
        public static final int t6_pressed = 0x7f020089;
        public static final int t7 = 0x7f02008a;
        public static final int t7_disable = 0x7f02008b;
        public static final int t7_pressed = 0x7f02008c;
        public static final int tan1 = 0x7f02008d;
        public static final int tan2 = 0x7f02008e;
        public static final int tan3 = 0x7f02008f;
        public static final int tan4 = 0x7f020090;
        public static final int tan5 = 0x7f020091;
        public static final int tan6 = 0x7f020092;
        public static final int tan7 = 0x7f020093;
        public static final int time_bg = 0x7f020094;
    }
    public static final class string {
        public static final int ad_id = 0x7f090000;
        public static final int app_name = 0x7f090001;
        public static final int app_version_name = 0x7f090002;
        public static final int best_time = 0x7f090003;
        public static final int cancel = 0x7f090004;
        public static final int exit_question = 0x7f090005;
        public static final int ga_trackingId = 0x7f090006;
        public static final int image_description = 0x7f090007;
        public static final int later = 0x7f090008;
        public static final int level_complete = 0x7f090009;
        public static final int level_not_complete_time = 0x7f09000a;
        public static final int no = 0x7f09000b;
        public static final int ok = 0x7f09000c;
        public static final int return_to_menu_question = 0x7f09000d;
        public static final int yes = 0x7f09000e;
        public static final int your_time = 0x7f09000f;
        public static final int rate_app = 0x7f090010;
    }
    public static final class menu {
        public static final int main = 0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_game = 0x7f030000;
        public static final int detail = 0x7f030001;
        public static final int fragment_game = 0x7f030002;
        public static final int fragment_select_level = 0x7f030003;
        public static final int fragment_single_end = 0x7f030004;
        public static final int level_item = 0x7f030005;
    }
    public static final class id {
        public static final int RelativeLayout01 = 0x7f050018;
        public static final int ad = 0x7f050009;
        public static final int bgImage = 0x7f05001f;
        public static final int btns = 0x7f05000c;
        public static final int buttonDown = 0x7f050011;
        public static final int buttonLeft = 0x7f05000e;
        public static final int buttonLevelSelect = 0x7f050020;
        public static final int buttonLevels = 0x7f050015;
        public static final int buttonNextLevel = 0x7f050021;
        public static final int buttonPosition = 0x7f050012;
        public static final int buttonRestart = 0x7f050019;
        public static final int buttonRight = 0x7f05000f;
        public static final int buttonUp = 0x7f050010;
        public static final int clockwise = 0x7f05001c;
        public static final int content = 0x7f05000b;
        public static final int counterclockwise = 0x7f05001b;
        public static final int detail = 0x7f050006;
        public static final int detailPhantom = 0x7f050005;
        public static final int figure = 0x7f050007;
        public static final int gridViewLevels = 0x7f05001e;
        public static final int header = 0x7f050013;
        public static final int imageLevelTask = 0x7f05000a;
        public static final int imageView1 = 0x7f050025;
        public static final int imageViewLevel = 0x7f050026;
        public static final int levelHeader = 0x7f050024;
        public static final int levelImage = 0x7f050023;
        public static final int levelTitle = 0x7f050014;
        public static final int levelsFragment = 0x7f050002;
        public static final int mainFragment = 0x7f050003;
        public static final int normal = 0x7f050000;
        public static final int numberBg = 0x7f050028;
        public static final int popUp = 0x7f050022;
        public static final int rotateButtons = 0x7f05001a;
        public static final int rotatorBox = 0x7f050004;
        public static final int tc = 0x7f050001;
        public static final int textBg = 0x7f050027;
        public static final int textView1 = 0x7f05001d;
        public static final int textViewBestTime = 0x7f050016;
        public static final int textViewLevel = 0x7f050029;
        public static final int textViewNumber = 0x7f05002a;
        public static final int textViewTime = 0x7f050017;
        public static final int timeLayout = 0x7f050008;
        public static final int toggleButton = 0x7f05000d;
    }
}
