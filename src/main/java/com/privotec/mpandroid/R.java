package com.privotec.mpandroid;

/**
 * Wrapper class for Android resources.
 *
 */
public final class R {
	
	/**
	 * Android layouts.
	 *
	 */
	public static final class layout {
		/**
		 * Progress dialog layout.
		 */
		public static final int progress_dialog = 0x7f030033;
	}
	
	/**
	 * Android drawables.
	 *
	 */
    public static final class drawable {
        /**
         * Notification image.
         */
        public static final int notification = 0x7f020089;

        public static final int image_picker_back = 0x7f020071;
        public static final int image_picker_bar = 0x7f020072;
        public static final int image_picker_close = 0x7f020073;
        public static final int image_picker_instructions = 0x7f020074;
        public static final int image_picker_instructions_text = 0x7f020075;
        public static final int image_picker_switch = 0x7f020076;
        public static final int image_picker_take = 0x7f020077;
    }

    public static final class style {
    	public static final int TransparentProgressDialog = 0x7f07011f;
    }  

    public static final class id
    {
        public static final int action_settings = 0x7f0a00a7;
        public static final int menu_settings   = 0x7f0a00a6;
		public static final int progressDialog  = 0x7f0a00a5;
    }

    public static final class menu
    {
    	public static final int activity_web_view = 0x7f0c0001;
    	public static final int image_picker = 0x7f0c0002;
    }

    public static final class string
    {
    	public static final int app_id = 0x7f050034;
        public static final int action_settings = 0x7f050033;
        public static final int app_name		= 0x7f050035;
        public static final int hello_world	    = 0x7f050036;
        public static final int menu_settings   = 0x7f05007d;
        public static final int title_activity_camera   = 0x7f05007e;
        public static final int title_activity_gallery  = 0x7f05007f;
        public static final int title_activity_image_picker = 0x7f050080;
        public static final int title_activity_web_view = 0x7f050081;
    }

    public static final class color
    {
        public static final int progress_dialog_background = 0x7f090045;
    }
}
