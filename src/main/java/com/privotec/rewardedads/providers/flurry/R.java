package com.privotec.rewardedads.providers.flurry;

public final class R {
	public static final class style {
		public static final int AppBaseTheme=0x7f07000b;
		/**  Application theme. */
        public static final int AppTheme=0x7f0700a0;
	}
	public static final class string {
		public static final int app_name=0x7f050035;
	}
}
