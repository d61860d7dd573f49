package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha = 0x7f040037; // androidx.viewpager:attr/alpha
        public static int font = 0x7f040251; // androidx.viewpager:attr/font
        public static int fontProviderAuthority = 0x7f040253; // androidx.viewpager:attr/fontProviderAuthority
        public static int fontProviderCerts = 0x7f040254; // androidx.viewpager:attr/fontProviderCerts
        public static int fontProviderFetchStrategy = 0x7f040256; // androidx.viewpager:attr/fontProviderFetchStrategy
        public static int fontProviderFetchTimeout = 0x7f040257; // androidx.viewpager:attr/fontProviderFetchTimeout
        public static int fontProviderPackage = 0x7f040258; // androidx.viewpager:attr/fontProviderPackage
        public static int fontProviderQuery = 0x7f040259; // androidx.viewpager:attr/fontProviderQuery
        public static int fontStyle = 0x7f04025b; // androidx.viewpager:attr/fontStyle
        public static int fontVariationSettings = 0x7f04025c; // androidx.viewpager:attr/fontVariationSettings
        public static int fontWeight = 0x7f04025d; // androidx.viewpager:attr/fontWeight
        public static int ttcIndex = 0x7f0405cd; // androidx.viewpager:attr/ttcIndex
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7f060430; // androidx.viewpager:color/notification_action_color_filter
        public static int notification_icon_bg_color = 0x7f060431; // androidx.viewpager:color/notification_icon_bg_color
        public static int ripple_material_light = 0x7f06044f; // androidx.viewpager:color/ripple_material_light
        public static int secondary_text_default_material_light = 0x7f060458; // androidx.viewpager:color/secondary_text_default_material_light
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 0x7f07006e; // androidx.viewpager:dimen/compat_button_inset_horizontal_material
        public static int compat_button_inset_vertical_material = 0x7f07006f; // androidx.viewpager:dimen/compat_button_inset_vertical_material
        public static int compat_button_padding_horizontal_material = 0x7f070070; // androidx.viewpager:dimen/compat_button_padding_horizontal_material
        public static int compat_button_padding_vertical_material = 0x7f070071; // androidx.viewpager:dimen/compat_button_padding_vertical_material
        public static int compat_control_corner_material = 0x7f070072; // androidx.viewpager:dimen/compat_control_corner_material
        public static int compat_notification_large_icon_max_height = 0x7f070073; // androidx.viewpager:dimen/compat_notification_large_icon_max_height
        public static int compat_notification_large_icon_max_width = 0x7f070074; // androidx.viewpager:dimen/compat_notification_large_icon_max_width
        public static int notification_action_icon_size = 0x7f070430; // androidx.viewpager:dimen/notification_action_icon_size
        public static int notification_action_text_size = 0x7f070431; // androidx.viewpager:dimen/notification_action_text_size
        public static int notification_big_circle_margin = 0x7f070432; // androidx.viewpager:dimen/notification_big_circle_margin
        public static int notification_content_margin_start = 0x7f070433; // androidx.viewpager:dimen/notification_content_margin_start
        public static int notification_large_icon_height = 0x7f070434; // androidx.viewpager:dimen/notification_large_icon_height
        public static int notification_large_icon_width = 0x7f070435; // androidx.viewpager:dimen/notification_large_icon_width
        public static int notification_main_column_padding_top = 0x7f070436; // androidx.viewpager:dimen/notification_main_column_padding_top
        public static int notification_media_narrow_margin = 0x7f070437; // androidx.viewpager:dimen/notification_media_narrow_margin
        public static int notification_right_icon_size = 0x7f070438; // androidx.viewpager:dimen/notification_right_icon_size
        public static int notification_right_side_padding_top = 0x7f070439; // androidx.viewpager:dimen/notification_right_side_padding_top
        public static int notification_small_icon_background_padding = 0x7f07043a; // androidx.viewpager:dimen/notification_small_icon_background_padding
        public static int notification_small_icon_size_as_large = 0x7f07043b; // androidx.viewpager:dimen/notification_small_icon_size_as_large
        public static int notification_subtext_size = 0x7f07043c; // androidx.viewpager:dimen/notification_subtext_size
        public static int notification_top_pad = 0x7f07043d; // androidx.viewpager:dimen/notification_top_pad
        public static int notification_top_pad_large_text = 0x7f07043e; // androidx.viewpager:dimen/notification_top_pad_large_text
    }

    public static final class drawable {
        public static int notification_action_background = 0x7f080400; // androidx.viewpager:drawable/notification_action_background
        public static int notification_bg = 0x7f080401; // androidx.viewpager:drawable/notification_bg
        public static int notification_bg_low = 0x7f080402; // androidx.viewpager:drawable/notification_bg_low
        public static int notification_bg_low_normal = 0x7f080403; // androidx.viewpager:drawable/notification_bg_low_normal
        public static int notification_bg_low_pressed = 0x7f080404; // androidx.viewpager:drawable/notification_bg_low_pressed
        public static int notification_bg_normal = 0x7f080405; // androidx.viewpager:drawable/notification_bg_normal
        public static int notification_bg_normal_pressed = 0x7f080406; // androidx.viewpager:drawable/notification_bg_normal_pressed
        public static int notification_icon_background = 0x7f080407; // androidx.viewpager:drawable/notification_icon_background
        public static int notification_template_icon_bg = 0x7f080409; // androidx.viewpager:drawable/notification_template_icon_bg
        public static int notification_template_icon_low_bg = 0x7f08040a; // androidx.viewpager:drawable/notification_template_icon_low_bg
        public static int notification_tile_bg = 0x7f08040b; // androidx.viewpager:drawable/notification_tile_bg
        public static int notify_panel_notification_icon_bg = 0x7f08040c; // androidx.viewpager:drawable/notify_panel_notification_icon_bg
    }

    public static final class id {
        public static int action_container = 0x7f0a0048; // androidx.viewpager:id/action_container
        public static int action_divider = 0x7f0a004a; // androidx.viewpager:id/action_divider
        public static int action_image = 0x7f0a004b; // androidx.viewpager:id/action_image
        public static int action_text = 0x7f0a0052; // androidx.viewpager:id/action_text
        public static int actions = 0x7f0a0053; // androidx.viewpager:id/actions
        public static int async = 0x7f0a009c; // androidx.viewpager:id/async
        public static int blocking = 0x7f0a00b9; // androidx.viewpager:id/blocking
        public static int chronometer = 0x7f0a00d8; // androidx.viewpager:id/chronometer
        public static int forever = 0x7f0a017c; // androidx.viewpager:id/forever
        public static int icon = 0x7f0a0195; // androidx.viewpager:id/icon
        public static int icon_group = 0x7f0a0196; // androidx.viewpager:id/icon_group
        public static int info = 0x7f0a01a8; // androidx.viewpager:id/info
        public static int italic = 0x7f0a01b0; // androidx.viewpager:id/italic
        public static int line1 = 0x7f0a01c0; // androidx.viewpager:id/line1
        public static int line3 = 0x7f0a01c1; // androidx.viewpager:id/line3
        public static int normal = 0x7f0a0225; // androidx.viewpager:id/normal
        public static int notification_background = 0x7f0a0227; // androidx.viewpager:id/notification_background
        public static int notification_main_column = 0x7f0a0228; // androidx.viewpager:id/notification_main_column
        public static int notification_main_column_container = 0x7f0a0229; // androidx.viewpager:id/notification_main_column_container
        public static int right_icon = 0x7f0a0269; // androidx.viewpager:id/right_icon
        public static int right_side = 0x7f0a026a; // androidx.viewpager:id/right_side
        public static int tag_transition_group = 0x7f0a02dd; // androidx.viewpager:id/tag_transition_group
        public static int tag_unhandled_key_event_manager = 0x7f0a02de; // androidx.viewpager:id/tag_unhandled_key_event_manager
        public static int tag_unhandled_key_listeners = 0x7f0a02df; // androidx.viewpager:id/tag_unhandled_key_listeners
        public static int text = 0x7f0a02f4; // androidx.viewpager:id/text
        public static int text2 = 0x7f0a02f5; // androidx.viewpager:id/text2
        public static int time = 0x7f0a0309; // androidx.viewpager:id/time
        public static int title = 0x7f0a030a; // androidx.viewpager:id/title
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f0b004a; // androidx.viewpager:integer/status_bar_notification_info_maxnum
    }

    public static final class layout {
        public static int notification_action = 0x7f0d009e; // androidx.viewpager:layout/notification_action
        public static int notification_action_tombstone = 0x7f0d009f; // androidx.viewpager:layout/notification_action_tombstone
        public static int notification_template_custom_big = 0x7f0d00a6; // androidx.viewpager:layout/notification_template_custom_big
        public static int notification_template_icon_group = 0x7f0d00a7; // androidx.viewpager:layout/notification_template_icon_group
        public static int notification_template_part_chronometer = 0x7f0d00ab; // androidx.viewpager:layout/notification_template_part_chronometer
        public static int notification_template_part_time = 0x7f0d00ac; // androidx.viewpager:layout/notification_template_part_time
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f1301a0; // androidx.viewpager:string/status_bar_notification_info_overflow
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 0x7f14021a; // androidx.viewpager:style/TextAppearance.Compat.Notification
        public static int TextAppearance_Compat_Notification_Info = 0x7f14021b; // androidx.viewpager:style/TextAppearance.Compat.Notification.Info
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f14021d; // androidx.viewpager:style/TextAppearance.Compat.Notification.Line2
        public static int TextAppearance_Compat_Notification_Time = 0x7f140220; // androidx.viewpager:style/TextAppearance.Compat.Notification.Time
        public static int TextAppearance_Compat_Notification_Title = 0x7f140222; // androidx.viewpager:style/TextAppearance.Compat.Notification.Title
        public static int Widget_Compat_NotificationActionContainer = 0x7f1403c2; // androidx.viewpager:style/Widget.Compat.NotificationActionContainer
        public static int Widget_Compat_NotificationActionText = 0x7f1403c3; // androidx.viewpager:style/Widget.Compat.NotificationActionText
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 0x00000003;
        public static int ColorStateListItem_android_alpha = 0x00000001;
        public static int ColorStateListItem_android_color = 0x00000000;
        public static int ColorStateListItem_android_lStar = 0x00000002;
        public static int ColorStateListItem_lStar = 0x00000004;
        public static int FontFamilyFont_android_font = 0x00000000;
        public static int FontFamilyFont_android_fontStyle = 0x00000002;
        public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static int FontFamilyFont_android_fontWeight = 0x00000001;
        public static int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static int FontFamilyFont_font = 0x00000005;
        public static int FontFamilyFont_fontStyle = 0x00000006;
        public static int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static int FontFamilyFont_fontWeight = 0x00000008;
        public static int FontFamilyFont_ttcIndex = 0x00000009;
        public static int FontFamily_fontProviderAuthority = 0x00000000;
        public static int FontFamily_fontProviderCerts = 0x00000001;
        public static int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static int FontFamily_fontProviderPackage = 0x00000005;
        public static int FontFamily_fontProviderQuery = 0x00000006;
        public static int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static int GradientColorItem_android_color = 0x00000000;
        public static int GradientColorItem_android_offset = 0x00000001;
        public static int GradientColor_android_centerColor = 0x00000007;
        public static int GradientColor_android_centerX = 0x00000003;
        public static int GradientColor_android_centerY = 0x00000004;
        public static int GradientColor_android_endColor = 0x00000001;
        public static int GradientColor_android_endX = 0x0000000a;
        public static int GradientColor_android_endY = 0x0000000b;
        public static int GradientColor_android_gradientRadius = 0x00000005;
        public static int GradientColor_android_startColor = 0x00000000;
        public static int GradientColor_android_startX = 0x00000008;
        public static int GradientColor_android_startY = 0x00000009;
        public static int GradientColor_android_tileMode = 0x00000006;
        public static int GradientColor_android_type = 0x00000002;
        public static int[] ColorStateListItem = {
                0x010101a5, 0x0101031f, 0x01010647, 0x7f040037, 0x7f0402d4
        };
        public static int[] FontFamily = {
                0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257,
                0x7f040258, 0x7f040259, 0x7f04025a
        };
        public static int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040251,
                0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f0405cd
        };
        public static int[] GradientColor = {
                0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
                0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public static int[] GradientColorItem = {
                0x010101a5, 0x01010514
        };
    }
}
