package com.lanvelor.fnsdk.test.tool.voice;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int fnsdk_demo_app_icon=0x7f020064;
    }
    public static final class id {
        public static final int fn_btn_download=0x7f0b00d6;
        public static final int fn_btn_select=0x7f0b00d4;
        public static final int fn_btn_tomp3=0x7f0b00d7;
        public static final int fn_btn_tomp3_adv=0x7f0b00d8;
        public static final int fn_btn_upload=0x7f0b00d5;
        public static final int fn_edt_input=0x7f0b00d3;
        public static final int fn_tv_msg=0x7f0b00a0;
    }
    public static final class layout {
        public static final int fnsdk_demo_activity_main=0x7f030000;
    }
}
