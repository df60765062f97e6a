package com.brirotia;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int rotate=0x7f040000;
    }
    public static final class array {
        public static final int arrow_show_nm=0x7f060002;
        public static final int arrow_show_val=0x7f060003;
        public static final int mode_list=0x7f060000;
        public static final int mode_val=0x7f060001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f070002;
        public static final int darkGray=0x7f070003;
        public static final int lightGray=0x7f070004;
        public static final int red=0x7f070001;
        public static final int white=0x7f070000;
    }
    public static final class drawable {
        public static final int big_point=0x7f020000;
        public static final int fon_list_item_bg=0x7f020001;
        public static final int ic_action_bulb=0x7f020002;
        public static final int ic_action_camera=0x7f020003;
        public static final int ic_action_cancel=0x7f020004;
        public static final int ic_action_gear=0x7f020005;
        public static final int ic_action_map=0x7f020006;
        public static final int ic_action_video=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int icon_3g=0x7f020009;
        public static final int icon_blue_tooth=0x7f02000a;
        public static final int icon_gps=0x7f02000b;
        public static final int icon_rotation=0x7f02000c;
        public static final int icon_wi_fi=0x7f02000d;
        public static final int logo=0x7f02000e;
        public static final int manager_background=0x7f02000f;
        public static final int new_adoq_arr_center=0x7f020010;
        public static final int new_adoq_arr_day_hour_arr=0x7f020011;
        public static final int new_adoq_arr_hour=0x7f020012;
        public static final int new_adoq_arr_minute=0x7f020013;
        public static final int new_adoq_charge_arr=0x7f020014;
        public static final int new_adoq_charge_bg=0x7f020015;
        public static final int new_adoq_charge_center=0x7f020016;
        public static final int new_adoq_fon=0x7f020017;
        public static final int new_adoq_sec_arr=0x7f020018;
        public static final int select_icon=0x7f020019;
        public static final int shadow=0x7f02001a;
        public static final int small_point=0x7f02001b;
        public static final int switcher_hold=0x7f02001c;
        public static final int switcher_off=0x7f02001d;
        public static final int switcher_on=0x7f02001e;
        public static final int title_border=0x7f02001f;
        public static final int tools_bg=0x7f020020;
        public static final int tools_img_bg=0x7f020021;
        public static final int var_3=0x7f020022;
        public static final int widget_bg=0x7f020023;
    }
    public static final class id {
        public static final int closeButton=0x7f0a0008;
        public static final int flashLightButton=0x7f0a0002;
        public static final int goToSettingsButton=0x7f0a0004;
        public static final int left=0x7f0a0005;
        public static final int mapsButton=0x7f0a0003;
        public static final int photoButton=0x7f0a0006;
        public static final int toogleAirPlane=0x7f0a0013;
        public static final int toogleBlueTooth=0x7f0a000d;
        public static final int toogleGPS=0x7f0a000f;
        public static final int toogleImageAirPlane=0x7f0a0014;
        public static final int toogleImageBlueTooth=0x7f0a000e;
        public static final int toogleImageGPS=0x7f0a0010;
        public static final int toogleImageRotate=0x7f0a0012;
        public static final int toogleImageWifi=0x7f0a000c;
        public static final int toogleRotate=0x7f0a0011;
        public static final int toogleWifi=0x7f0a000b;
        public static final int toolsBody=0x7f0a0000;
        public static final int top=0x7f0a0001;
        public static final int videoButton=0x7f0a0007;
        public static final int widgetWatchBg=0x7f0a000a;
        public static final int widgetWatchFon=0x7f0a0009;
    }
    public static final class layout {
        public static final int tab_tools=0x7f030000;
        public static final int widget=0x7f030001;
        public static final int widget_toogle_layout=0x7f030002;
        public static final int wifi_bt_gps_rotate_3g_toogles=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int big_arrow=0x7f080004;
        public static final int event_widget_update=0x7f080009;
        public static final int mode_type=0x7f080003;
        public static final int wallpaper_description=0x7f080001;
        public static final int widget_1x4_ttl=0x7f080008;
        public static final int widget_4x3_ttl=0x7f080006;
        public static final int widget_clock_full_ttl=0x7f080007;
        public static final int widget_manager=0x7f080005;
        public static final int widget_settings=0x7f080002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090003;
        public static final int AppTheme=0x7f090004;
        public static final int managerBackground=0x7f090001;
        public static final int managerTitleBackground=0x7f090002;
        public static final int widgetBg=0x7f090000;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
        public static final int prodacts=0x7f050001;
        public static final int widget4x4=0x7f050002;
        public static final int widget_full=0x7f050003;
        public static final int widget_toggle=0x7f050004;
    }
}
