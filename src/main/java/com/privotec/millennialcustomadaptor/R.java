package com.privotec.millennialcustomadaptor;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010025;
        public static final int adSizes = 0x7f010026;
        public static final int adUnitId = 0x7f010027;
        public static final int buttonSize = 0x7f0100ce;
        public static final int circleCrop = 0x7f0100b4;
        public static final int colorScheme = 0x7f0100cf;
        public static final int imageAspectRatio = 0x7f0100b3;
        public static final int imageAspectRatioAdjust = 0x7f0100b2;
        public static final int scopeUris = 0x7f0100d0;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f090064;
        public static final int common_google_signin_btn_text_dark_default = 0x7f090013;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f090014;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f090015;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f090016;
        public static final int common_google_signin_btn_text_light = 0x7f090065;
        public static final int common_google_signin_btn_text_light_default = 0x7f090017;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f090018;
        public static final int common_google_signin_btn_text_light_focused = 0x7f090019;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f09001a;
        public static final int mmadsdk_inline_video_controls_background = 0x7f090039;
        public static final int mmadsdk_lightbox_curtain_background = 0x7f09003a;
    }
    public static final class dimen {
        public static final int mmadsdk_ad_button_height = 0x7f06000c;
        public static final int mmadsdk_ad_button_padding_left = 0x7f06000d;
        public static final int mmadsdk_ad_button_width = 0x7f06000e;
        public static final int mmadsdk_control_button_height = 0x7f06000f;
        public static final int mmadsdk_control_button_max_width_height = 0x7f060069;
        public static final int mmadsdk_control_button_min_width_height = 0x7f06006a;
        public static final int mmadsdk_control_button_width = 0x7f060010;
        public static final int mmadsdk_lightbox_bottom_margin = 0x7f060011;
        public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 0x7f060012;
        public static final int mmadsdk_lightbox_height = 0x7f060013;
        public static final int mmadsdk_lightbox_minimize_button_height = 0x7f060014;
        public static final int mmadsdk_lightbox_minimize_button_right_margin = 0x7f060015;
        public static final int mmadsdk_lightbox_minimize_button_top_margin = 0x7f060016;
        public static final int mmadsdk_lightbox_minimize_button_width = 0x7f060017;
        public static final int mmadsdk_lightbox_replay_button_height = 0x7f060018;
        public static final int mmadsdk_lightbox_replay_button_width = 0x7f060019;
        public static final int mmadsdk_lightbox_right_margin = 0x7f06001a;
        public static final int mmadsdk_lightbox_top_margin = 0x7f06001b;
        public static final int mmadsdk_lightbox_width = 0x7f06001c;
        public static final int mmadsdk_mraid_resize_close_area_size = 0x7f06006b;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020053;
        public static final int common_google_signin_btn_icon_dark = 0x7f020054;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020055;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020056;
        public static final int common_google_signin_btn_icon_light = 0x7f020059;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02005a;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02005b;
        public static final int common_google_signin_btn_text_dark = 0x7f02005d;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02005e;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02005f;
        public static final int common_google_signin_btn_text_light = 0x7f020062;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020063;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020064;
        public static final int ic_launcher = 0x7f02006f;
        public static final int mmadsdk_close = 0x7f020078;
        public static final int mmadsdk_expand_collapse = 0x7f020079;
        public static final int mmadsdk_fullscreen = 0x7f02007a;
        public static final int mmadsdk_inline_video_progress_bar = 0x7f02007b;
        public static final int mmadsdk_lightbox_down = 0x7f02007c;
        public static final int mmadsdk_lightbox_replay = 0x7f02007d;
        public static final int mmadsdk_mute_unmute = 0x7f02007e;
        public static final int mmadsdk_no_sound = 0x7f02007f;
        public static final int mmadsdk_pause = 0x7f020080;
        public static final int mmadsdk_play = 0x7f020081;
        public static final int mmadsdk_play_pause = 0x7f020082;
        public static final int mmadsdk_sound = 0x7f020083;
        public static final int mmadsdk_unfullscreen = 0x7f020084;
        public static final int mmadsdk_vast_close = 0x7f020085;
        public static final int mmadsdk_vast_opacity = 0x7f020086;
        public static final int mmadsdk_vast_replay = 0x7f020087;
        public static final int mmadsdk_vast_skip = 0x7f020088;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0a0025;
        public static final int adjust_width = 0x7f0a0026;
        public static final int auto = 0x7f0a002f;
        public static final int dark = 0x7f0a0030;
        public static final int icon_only = 0x7f0a002c;
        public static final int light = 0x7f0a0031;
        public static final int mmadsdk_inline_video_mute_unmute_button = 0x7f0a0006;
        public static final int mmadsdk_inline_video_play_pause_button = 0x7f0a0007;
        public static final int mmadsdk_light_box_video_view = 0x7f0a0008;
        public static final int mmadsdk_vast_video_control_buttons = 0x7f0a0009;
        public static final int none = 0x7f0a0016;
        public static final int standard = 0x7f0a002d;
        public static final int wide = 0x7f0a002e;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0003;
    }
    public static final class string {
        public static final int app_name = 0x7f050035;
        public static final int common_google_play_services_enable_button = 0x7f050013;
        public static final int common_google_play_services_enable_text = 0x7f050014;
        public static final int common_google_play_services_enable_title = 0x7f050015;
        public static final int common_google_play_services_install_button = 0x7f050016;
        public static final int common_google_play_services_install_text = 0x7f050017;
        public static final int common_google_play_services_install_title = 0x7f050018;
        public static final int common_google_play_services_notification_ticker = 0x7f050019;
        public static final int common_google_play_services_unknown_issue = 0x7f05001a;
        public static final int common_google_play_services_unsupported_text = 0x7f05001b;
        public static final int common_google_play_services_update_button = 0x7f05001c;
        public static final int common_google_play_services_update_text = 0x7f05001d;
        public static final int common_google_play_services_update_title = 0x7f05001e;
        public static final int common_google_play_services_updating_text = 0x7f05001f;
        public static final int common_google_play_services_wear_update_text = 0x7f050020;
        public static final int common_open_on_phone = 0x7f050021;
        public static final int common_signin_button_text = 0x7f050022;
        public static final int common_signin_button_text_long = 0x7f050023;
        public static final int mmadsdk_app_name = 0x7f050090;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f07000b;
        public static final int AppTheme = 0x7f0700a0;
        public static final int Theme_IAPTheme = 0x7f070116;
        public static final int Theme_MMTransparent = 0x7f070117;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010025, 0x7f010026, 0x7f010027 };
        public static final int[] LoadingImageView = { 0x7f0100b2, 0x7f0100b3, 0x7f0100b4 };
        public static final int[] SignInButton = { 0x7f0100ce, 0x7f0100cf, 0x7f0100d0 };
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int LoadingImageView_circleCrop = 0x00000002;
        public static final int LoadingImageView_imageAspectRatio = 0x00000001;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
        public static final int SignInButton_buttonSize = 0x00000000;
        public static final int SignInButton_colorScheme = 0x00000001;
        public static final int SignInButton_scopeUris = 0x00000002;
    }
}
