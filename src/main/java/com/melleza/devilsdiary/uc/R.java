package com.melleza.devilsdiary.uc;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gl_color_push_text_grey=0x7f040001;
        public static final int gl_color_push_translucent=0x7f040000;
    }
    public static final class dimen {
        public static final int gl_push_activity_portrait_bottom_heigh=0x7f05000c;
        public static final int gl_push_activity_portrait_bottom_heigh_large=0x7f05000d;
        public static final int gl_push_activity_portrait_bottom_heigh_xlarge=0x7f05000e;
        public static final int gl_push_activity_portrait_heigh=0x7f050003;
        public static final int gl_push_activity_portrait_heigh_large=0x7f050004;
        public static final int gl_push_activity_portrait_heigh_xlarge=0x7f050005;
        public static final int gl_push_activity_portrait_middle_heigh=0x7f050009;
        public static final int gl_push_activity_portrait_middle_heigh_large=0x7f05000a;
        public static final int gl_push_activity_portrait_middle_heigh_xlarge=0x7f05000b;
        public static final int gl_push_activity_portrait_top_heigh=0x7f050006;
        public static final int gl_push_activity_portrait_top_heigh_large=0x7f050007;
        public static final int gl_push_activity_portrait_top_heigh_xlarge=0x7f050008;
        public static final int gl_push_activity_portrait_width=0x7f050000;
        public static final int gl_push_activity_portrait_width_large=0x7f050001;
        public static final int gl_push_activity_portrait_width_xlarge=0x7f050002;
    }
    public static final class drawable {
        public static final int gl_activity_bottom_bg=0x7f020000;
        public static final int gl_activity_middle_bg=0x7f020001;
        public static final int gl_activity_top_bg=0x7f020002;
        public static final int gl_btn_left=0x7f020003;
        public static final int gl_btn_left_click=0x7f020004;
        public static final int gl_btn_left_normal=0x7f020005;
        public static final int gl_btn_right=0x7f020006;
        public static final int gl_btn_right_click=0x7f020007;
        public static final int gl_btn_right_normal=0x7f020008;
        public static final int gl_gameplus_push_icon=0x7f020009;
        public static final int gl_icon=0x7f02000a;
        public static final int icon=0x7f02000b;
    }
    public static final class id {
        public static final int gl_btn_left=0x7f080005;
        public static final int gl_btn_right=0x7f080007;
        public static final int gl_img=0x7f080008;
        public static final int gl_push_icon=0x7f080001;
        public static final int gl_push_pages=0x7f080006;
        public static final int gl_push_progressbar=0x7f080004;
        public static final int gl_push_root=0x7f080000;
        public static final int gl_push_title=0x7f080002;
        public static final int gl_push_webview=0x7f080003;
    }
    public static final class layout {
        public static final int gl_push_activity_layout=0x7f030000;
        public static final int gl_push_layout=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {

        public static final int gl_activity_translucent=0x7f060000;
    }
}
