package androidx.core;

public final class R {

    private R() {
    }

    public static final class attr {

        // Read by the androidx.core 1.9 classes the build links; ids pinned in res/values/public.xml.
        public static final int lStar = 2130774016;
        public static final int nestedScrollViewStyle = 2130774017;

        public static final int alpha;
        public static final int font = 2130969007;
        public static final int fontProviderAuthority = 2130969009;
        public static final int fontProviderCerts = 2130969010;
        public static final int fontProviderFetchStrategy = 2130969011;
        public static final int fontProviderFetchTimeout = 2130969012;
        public static final int fontProviderPackage = 2130969013;
        public static final int fontProviderQuery = 2130969014;
        public static final int fontStyle = 2130969015;
        public static final int fontVariationSettings = 2130969016;
        public static final int fontWeight = 2130969017;
        public static final int ttcIndex = 2130969947;

        static {
            alpha = 2130968658;
        }

        private attr() {
        }
    }

    public static final class color {

        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color = 2131100184;
        public static final int ripple_material_light = 2131100202;
        public static final int secondary_text_default_material_light = 2131100227;

        static {
            notification_action_color_filter = 2131100183;
        }

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165324;
        public static final int compat_button_inset_vertical_material = 2131165325;
        public static final int compat_button_padding_horizontal_material = 2131165326;
        public static final int compat_button_padding_vertical_material = 2131165327;
        public static final int compat_control_corner_material = 2131165328;
        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size = 2131165797;
        public static final int notification_action_text_size = 2131165798;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131165800;
        public static final int notification_large_icon_height = 2131165801;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131165803;
        public static final int notification_media_narrow_margin = 2131165804;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131165806;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            compat_notification_large_icon_max_height = 2131165329;
            compat_notification_large_icon_max_width = 2131165330;
            notification_big_circle_margin = 2131165799;
            notification_large_icon_width = 2131165802;
            notification_right_icon_size = 2131165805;
            notification_small_icon_background_padding = 2131165807;
            notification_small_icon_size_as_large = 2131165808;
            notification_subtext_size = 2131165809;
            notification_top_pad = 2131165810;
            notification_top_pad_large_text = 2131165811;
        }

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int notification_action_background = 2131233640;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131233643;
        public static final int notification_bg_low_pressed = 2131233644;
        public static final int notification_bg_normal = 2131233645;
        public static final int notification_bg_normal_pressed = 2131233646;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131233654;
        public static final int notify_panel_notification_icon_bg = 2131233656;

        static {
            notification_bg = 2131233641;
            notification_bg_low = 2131233642;
            notification_icon_background = 2131233651;
            notification_template_icon_bg = 2131233652;
            notification_template_icon_low_bg = 2131233653;
        }

        private drawable() {
        }
    }

    public static final class id {

        // Read by the androidx.core 1.9 classes the build links; ids pinned in res/values/public.xml.
        public static final int accessibility_action_clickable_span = 2131302400;
        public static final int accessibility_custom_action_0 = 2131302401;
        public static final int accessibility_custom_action_1 = 2131302402;
        public static final int accessibility_custom_action_2 = 2131302403;
        public static final int accessibility_custom_action_3 = 2131302404;
        public static final int accessibility_custom_action_4 = 2131302405;
        public static final int accessibility_custom_action_5 = 2131302406;
        public static final int accessibility_custom_action_6 = 2131302407;
        public static final int accessibility_custom_action_7 = 2131302408;
        public static final int accessibility_custom_action_8 = 2131302409;
        public static final int accessibility_custom_action_9 = 2131302410;
        public static final int accessibility_custom_action_10 = 2131302411;
        public static final int accessibility_custom_action_11 = 2131302412;
        public static final int accessibility_custom_action_12 = 2131302413;
        public static final int accessibility_custom_action_13 = 2131302414;
        public static final int accessibility_custom_action_14 = 2131302415;
        public static final int accessibility_custom_action_15 = 2131302416;
        public static final int accessibility_custom_action_16 = 2131302417;
        public static final int accessibility_custom_action_17 = 2131302418;
        public static final int accessibility_custom_action_18 = 2131302419;
        public static final int accessibility_custom_action_19 = 2131302420;
        public static final int accessibility_custom_action_20 = 2131302421;
        public static final int accessibility_custom_action_21 = 2131302422;
        public static final int accessibility_custom_action_22 = 2131302423;
        public static final int accessibility_custom_action_23 = 2131302424;
        public static final int accessibility_custom_action_24 = 2131302425;
        public static final int accessibility_custom_action_25 = 2131302426;
        public static final int accessibility_custom_action_26 = 2131302427;
        public static final int accessibility_custom_action_27 = 2131302428;
        public static final int accessibility_custom_action_28 = 2131302429;
        public static final int accessibility_custom_action_29 = 2131302430;
        public static final int accessibility_custom_action_30 = 2131302431;
        public static final int accessibility_custom_action_31 = 2131302432;
        public static final int tag_accessibility_actions = 2131302433;
        public static final int tag_accessibility_clickable_spans = 2131302434;
        public static final int tag_accessibility_heading = 2131302435;
        public static final int tag_accessibility_pane_title = 2131302436;
        public static final int tag_on_apply_window_listener = 2131302437;
        public static final int tag_on_receive_content_listener = 2131302438;
        public static final int tag_on_receive_content_mime_types = 2131302439;
        public static final int tag_screen_reader_focusable = 2131302440;
        public static final int tag_state_description = 2131302441;
        public static final int tag_window_insets_animation_callback = 2131302442;

        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 2131296641;
        public static final int blocking = 2131296666;
        public static final int chronometer;
        public static final int forever = 2131297370;
        public static final int icon;
        public static final int icon_group = 2131297619;
        public static final int info;
        public static final int italic = 2131297680;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131299517;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            action_container = 2131296307;
            action_divider = 2131296309;
            action_image = 2131296310;
            action_text = 2131296316;
            actions = 2131296318;
            chronometer = 2131296795;
            icon = 2131297618;
            info = 2131297675;
            line1 = 2131298344;
            line3 = 2131298345;
            notification_background = 2131299521;
            notification_main_column = 2131299523;
            notification_main_column_container = 2131299524;
            right_icon = 2131299713;
            right_side = 2131299714;
            tag_transition_group = 2131300503;
            tag_unhandled_key_event_manager = 2131300504;
            tag_unhandled_key_listeners = 2131300505;
            text = 2131300519;
            text2 = 2131300520;
            time = 2131300539;
            title = 2131300547;
        }

        private id() {
        }
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131361845;
        }

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2131493837;
        public static final int notification_template_part_chronometer = 2131493841;
        public static final int notification_template_part_time = 2131493842;

        static {
            notification_action = 2131493825;
            notification_action_tombstone = 2131493826;
            notification_template_custom_big = 2131493836;
        }

        private layout() {
        }
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131756574;
        }

        private string() {
        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131820935;
        public static final int TextAppearance_Compat_Notification_Info = 2131820936;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820938;
        public static final int TextAppearance_Compat_Notification_Time = 2131820941;
        public static final int TextAppearance_Compat_Notification_Title = 2131820943;
        public static final int Widget_Compat_NotificationActionContainer = 2131821189;
        public static final int Widget_Compat_NotificationActionText = 2131821190;

        private style() {
        }
    }

    public static final class styleable {

        // Read by the androidx.core 1.9 classes the build links; ids pinned in res/values/public.xml.
        public static final int ColorStateListItem_android_lStar = 3;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        public static final int[] ColorStateListItem;
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] GradientColor;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int[] GradientColorItem;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;

        static {
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            ColorStateListItem = new int[]{16843173, 16843551, 2130968658, 16844359, 2130774016};
            FontFamily = new int[]{2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130774018};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969007, 2130969015, 2130969016, 2130969017, 2130969947};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        private styleable() {
        }
    }
}
