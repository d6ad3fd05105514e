package com.example.stickyheadergridview;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02013d;
        public static final int friends_sends_pictures_no=0x7f02012b;
    }
    public static final class id {
        public static final int header=0x7f0a0163;
        public static final int grid_item=0x7f0a0217;
        public static final int menu_settings=0x7f0a0327;
    }
    public static final class layout {
        public static final int activity_main=0x7f030035;
        public static final int grid_item=0x7f0300b4;
        public static final int header=0x7f0300b5;
    }
    public static final class menu {
        public static final int activity_main=0x7f0e0000;
    }
    public static final class string {
        public static final int app_name=0x7f0b0017;
        public static final int hello_world=0x7f0b0018;
        public static final int menu_settings=0x7f0b01ba;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c011b;
        public static final int AppTheme=0x7f0c011c;
    }
}
