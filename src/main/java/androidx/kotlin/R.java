package androidx.kotlin;

public final class R {

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0f011b;

        private string() {
        }
    }

    public static final class attr {
        public static final int fontProviderAuthority = 0x7f04013e;
        public static final int fontProviderCerts = 0x7f04013f;
        public static final int fontProviderFetchStrategy = 0x7f040140;
        public static final int fontProviderFetchTimeout = 0x7f040141;
        public static final int fontProviderPackage = 0x7f040142;
        public static final int fontProviderQuery = 0x7f040143;
        public static final int fontStyle = 0x7f040144;
        public static final int fontWeight = 0x7f04014b;
        public static final int font = 0x7f04013c;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600c9;
        public static final int notification_icon_bg_color = 0x7f0600ca;
        public static final int ripple_material_light = 0x7f0600db;
        public static final int secondary_text_default_material_light = 0x7f0600dd;

        private color() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f08010e;
        public static final int notification_bg = 0x7f08010f;
        public static final int notification_bg_low = 0x7f080110;
        public static final int notification_bg_low_normal = 0x7f080111;
        public static final int notification_bg_low_pressed = 0x7f080112;
        public static final int notification_bg_normal = 0x7f080113;
        public static final int notification_bg_normal_pressed = 0x7f080114;
        public static final int notification_icon_background = 0x7f080115;
        public static final int notification_template_icon_bg = 0x7f080116;
        public static final int notification_template_icon_low_bg = 0x7f080117;
        public static final int notification_tile_bg = 0x7f080118;
        public static final int notify_panel_notification_icon_bg = 0x7f080119;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 0x7f090011;
        public static final int action_divider = 0x7f090014;
        public static final int action_image = 0x7f090020;
        public static final int action_text = 0x7f09002e;
        public static final int actions = 0x7f090035;
        public static final int async = 0x7f09004f;
        public static final int blocking = 0x7f09006a;
        public static final int chronometer = 0x7f0900e0;
        public static final int forever = 0x7f0901c1;
        public static final int icon = 0x7f090215;
        public static final int icon_group = 0x7f09021a;
        public static final int info = 0x7f090269;
        public static final int italic = 0x7f090277;
        public static final int line1 = 0x7f090301;
        public static final int line3 = 0x7f090302;
        public static final int normal = 0x7f09036a;
        public static final int notification_background = 0x7f09036b;
        public static final int notification_main_column = 0x7f09036f;
        public static final int notification_main_column_container = 0x7f090370;
        public static final int right_icon = 0x7f090415;
        public static final int right_side = 0x7f090416;
        public static final int tag_transition_group = 0x7f0904e1;
        public static final int text = 0x7f0904e8;
        public static final int text2 = 0x7f0904e9;
        public static final int time = 0x7f0904fb;
        public static final int title = 0x7f090507;

        private id() {
        }
    }

    /**
     * styleable 数组保存各属性的资源 id，下标常量即该属性在数组中的位置
     */
    public static final class styleable {
        public static final int[] FontFamily = {0x7f04013e, 0x7f04013f, 0x7f040140, 0x7f040141, 0x7f040142, 0x7f040143};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04013c, 0x7f040144, 0x7f04014a, 0x7f04014b, 0x7f040375};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c0166;
        public static final int notification_action_tombstone = 0x7f0c0167;
        public static final int notification_template_custom_big = 0x7f0c016e;
        public static final int notification_template_icon_group = 0x7f0c016f;
        public static final int notification_template_part_chronometer = 0x7f0c0173;
        public static final int notification_template_part_time = 0x7f0c0174;

        private layout() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07005c;
        public static final int compat_button_inset_vertical_material = 0x7f07005d;
        public static final int compat_button_padding_horizontal_material = 0x7f07005e;
        public static final int compat_button_padding_vertical_material = 0x7f07005f;
        public static final int compat_control_corner_material = 0x7f070060;
        public static final int notification_action_icon_size = 0x7f0700e2;
        public static final int notification_action_text_size = 0x7f0700e3;
        public static final int notification_big_circle_margin = 0x7f0700e4;
        public static final int notification_content_margin_start = 0x7f0700e5;
        public static final int notification_large_icon_height = 0x7f0700e6;
        public static final int notification_large_icon_width = 0x7f0700e7;
        public static final int notification_main_column_padding_top = 0x7f0700e8;
        public static final int notification_media_narrow_margin = 0x7f0700e9;
        public static final int notification_right_icon_size = 0x7f0700ea;
        public static final int notification_right_side_padding_top = 0x7f0700eb;
        public static final int notification_small_icon_background_padding = 0x7f0700ec;
        public static final int notification_small_icon_size_as_large = 0x7f0700ed;
        public static final int notification_subtext_size = 0x7f0700ee;
        public static final int notification_top_pad = 0x7f0700ef;
        public static final int notification_top_pad_large_text = 0x7f0700f0;

        private dimen() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f100142;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100143;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100145;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f100148;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10014a;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1001f8;
        public static final int Widget_Compat_NotificationActionText = 0x7f1001f9;

        private style() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0a000f;

        private integer() {
        }
    }

    private R() {
    }
}
