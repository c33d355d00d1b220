package com.privotec.rewardedads.providers.admobr;

public final class R {
    public static final class styleable {
        public static final int[] AdsAttrs;
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        static {
            AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
            LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
            SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165195;
        public static final int AppTheme = 2131165344;
        public static final int Theme_IAPTheme = 2131165462;
    }

    public static final class id {
        public static final int adjust_height = 2131361829;
        public static final int adjust_width = 2131361830;
        public static final int auto = 2131361839;
        public static final int dark = 2131361840;
        public static final int icon_only = 2131361836;
        public static final int light = 2131361841;
        public static final int none = 2131361814;
        public static final int standard = 2131361837;
        public static final int wide = 2131361838;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837587;
        public static final int common_google_signin_btn_icon_dark = 2130837588;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837589;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837590;
        public static final int common_google_signin_btn_icon_light = 2130837593;
        public static final int common_google_signin_btn_icon_light_focused = 2130837594;
        public static final int common_google_signin_btn_icon_light_normal = 2130837595;
        public static final int common_google_signin_btn_text_dark = 2130837597;
        public static final int common_google_signin_btn_text_dark_focused = 2130837598;
        public static final int common_google_signin_btn_text_dark_normal = 2130837599;
        public static final int common_google_signin_btn_text_light = 2130837602;
        public static final int common_google_signin_btn_text_light_focused = 2130837603;
        public static final int common_google_signin_btn_text_light_normal = 2130837604;
        public static final int ic_launcher = 2130837615;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296356;
        public static final int common_google_signin_btn_text_dark_default = 2131296275;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296276;
        public static final int common_google_signin_btn_text_dark_focused = 2131296277;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296278;
        public static final int common_google_signin_btn_text_light = 2131296357;
        public static final int common_google_signin_btn_text_light_default = 2131296279;
        public static final int common_google_signin_btn_text_light_disabled = 2131296280;
        public static final int common_google_signin_btn_text_light_focused = 2131296281;
        public static final int common_google_signin_btn_text_light_pressed = 2131296282;
    }

    public static final class string {
        public static final int app_name = 2131034165;
        public static final int common_google_play_services_enable_button = 2131034131;
        public static final int common_google_play_services_enable_text = 2131034132;
        public static final int common_google_play_services_enable_title = 2131034133;
        public static final int common_google_play_services_install_button = 2131034134;
        public static final int common_google_play_services_install_text = 2131034135;
        public static final int common_google_play_services_install_title = 2131034136;
        public static final int common_google_play_services_notification_ticker = 2131034137;
        public static final int common_google_play_services_unknown_issue = 2131034138;
        public static final int common_google_play_services_unsupported_text = 2131034139;
        public static final int common_google_play_services_update_button = 2131034140;
        public static final int common_google_play_services_update_text = 2131034141;
        public static final int common_google_play_services_update_title = 2131034142;
        public static final int common_google_play_services_updating_text = 2131034143;
        public static final int common_google_play_services_wear_update_text = 2131034144;
        public static final int common_open_on_phone = 2131034145;
        public static final int common_signin_button_text = 2131034146;
        public static final int common_signin_button_text_long = 2131034147;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427331;
    }

    public static final class attr {
        public static final int adSize = 2130772005;
        public static final int adSizes = 2130772006;
        public static final int adUnitId = 2130772007;
        public static final int buttonSize = 2130772174;
        public static final int circleCrop = 2130772148;
        public static final int colorScheme = 2130772175;
        public static final int imageAspectRatio = 2130772147;
        public static final int imageAspectRatioAdjust = 2130772146;
        public static final int scopeUris = 2130772176;
    }
}
