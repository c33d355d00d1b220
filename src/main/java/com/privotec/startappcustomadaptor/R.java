package com.privotec.startappcustomadaptor;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010025;
        public static final int adSizes=0x7f010026;
        public static final int adUnitId=0x7f010027;
        public static final int buttonSize=0x7f0100ce;
        public static final int colorScheme=0x7f0100cf;
        public static final int circleCrop=0x7f0100b4;
        public static final int imageAspectRatio=0x7f0100b3;
        public static final int imageAspectRatioAdjust=0x7f0100b2;
        public static final int scopeUris=0x7f0100d0;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f090064;
        public static final int common_google_signin_btn_text_dark_default=0x7f090013;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f090014;
        public static final int common_google_signin_btn_text_dark_focused=0x7f090015;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f090016;
        public static final int common_google_signin_btn_text_light=0x7f090065;
        public static final int common_google_signin_btn_text_light_default=0x7f090017;
        public static final int common_google_signin_btn_text_light_disabled=0x7f090018;
        public static final int common_google_signin_btn_text_light_focused=0x7f090019;
        public static final int common_google_signin_btn_text_light_pressed=0x7f09001a;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f020053;
        public static final int common_google_signin_btn_icon_dark=0x7f020054;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020055;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020056;
        public static final int common_google_signin_btn_icon_light=0x7f020059;
        public static final int common_google_signin_btn_icon_light_focused=0x7f02005a;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02005b;
        public static final int common_google_signin_btn_text_dark=0x7f02005d;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02005e;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02005f;
        public static final int common_google_signin_btn_text_light=0x7f020062;
        public static final int common_google_signin_btn_text_light_focused=0x7f020063;
        public static final int common_google_signin_btn_text_light_normal=0x7f020064;
        public static final int ic_launcher=0x7f02006f;
    }
    public static final class id {
        public static final int adjust_height=0x7f0a0025;
        public static final int adjust_width=0x7f0a0026;
        public static final int auto=0x7f0a002f;
        public static final int dark=0x7f0a0030;
        public static final int icon_only=0x7f0a002c;
        public static final int light=0x7f0a0031;
        public static final int none=0x7f0a0016;
        public static final int standard=0x7f0a002d;
        public static final int wide=0x7f0a002e;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0003;
    }
    public static final class string {
        public static final int app_name=0x7f050035;
        public static final int common_google_play_services_enable_button=0x7f050013;
        public static final int common_google_play_services_enable_text=0x7f050014;
        public static final int common_google_play_services_enable_title=0x7f050015;
        public static final int common_google_play_services_install_button=0x7f050016;
        public static final int common_google_play_services_install_text=0x7f050017;
        public static final int common_google_play_services_install_title=0x7f050018;
        public static final int common_google_play_services_notification_ticker=0x7f050019;
        public static final int common_google_play_services_unknown_issue=0x7f05001a;
        public static final int common_google_play_services_unsupported_text=0x7f05001b;
        public static final int common_google_play_services_update_button=0x7f05001c;
        public static final int common_google_play_services_update_text=0x7f05001d;
        public static final int common_google_play_services_update_title=0x7f05001e;
        public static final int common_google_play_services_updating_text=0x7f05001f;
        public static final int common_google_play_services_wear_update_text=0x7f050020;
        public static final int common_open_on_phone=0x7f050021;
        public static final int common_signin_button_text=0x7f050022;
        public static final int common_signin_button_text_long=0x7f050023;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f07000b;

        public static final int AppTheme=0x7f0700a0;
        public static final int Theme_IAPTheme=0x7f070116;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010025, 0x7f010026, 0x7f010027
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f0100b2, 0x7f0100b3, 0x7f0100b4
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {
            0x7f0100ce, 0x7f0100cf, 0x7f0100d0
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
