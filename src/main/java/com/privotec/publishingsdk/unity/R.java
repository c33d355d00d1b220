package com.privotec.publishingsdk.unity;

public final class R {

    public static final class string {
        public static final int app_name = 2131034165;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165195;
        public static final int AppTheme = 2131165344;
    }
}
