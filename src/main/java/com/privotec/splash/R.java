package com.privotec.splash;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02006f;
    }
    public static final class id {
        public static final int menu_settings=0x7f0a00a6;
        public static final int splash_view=0x7f0a0064;
    }
    public static final class layout {
        public static final int activity_splash=0x7f03001a;
    }
    public static final class menu {
        public static final int activity_splash=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f050035;
        public static final int menu_settings=0x7f05007d;
        public static final int splash_screen=0x7f050091;
        public static final int title_activity_splash=0x7f050093;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f07000b;

        public static final int AppTheme=0x7f0700a0;
    }
}
