package com.galvivik.moreappslib;

/** Automatically generated file. DO NOT MODIFY
 *
 */
public final class R {
    public static final class anim {
        public static final int more_apps_anim=0x7f04000c;
    }
    public static final class color {
        public static final int bg=0x7f080043;
        public static final int bg_dark_corners=0x7f080042;
        public static final int bg_matrix_bg=0x7f080044;
        public static final int bg_menu=0x7f080034;
        public static final int bg_texts_menu=0x7f080040;
        public static final int black=0x7f080031;
        public static final int black_alpha=0x7f080026;
        public static final int black_semi=0x7f080032;
        public static final int black_separator=0x7f080039;
        public static final int button_sel_bg=0x7f08003a;
        public static final int color_1=0x7f080045;
        public static final int color_10=0x7f08004e;
        public static final int color_11=0x7f08004f;
        public static final int color_12=0x7f080050;
        public static final int color_2=0x7f080046;
        public static final int color_3=0x7f080047;
        public static final int color_4=0x7f080048;
        public static final int color_5=0x7f080049;
        public static final int color_6=0x7f08004a;
        public static final int color_7=0x7f08004b;
        public static final int color_8=0x7f08004c;
        public static final int color_9=0x7f08004d;
        public static final int dark=0x7f080035;
        public static final int gradient=0x7f080027;
        public static final int gradient_dark=0x7f080028;
        public static final int gray_btns=0x7f080038;
        public static final int gray_buttons=0x7f080024;
        public static final int gray_light=0x7f080023;
        public static final int gray_separator=0x7f080037;
        public static final int green=0x7f080033;
        public static final int green_dark=0x7f08001b;
        public static final int green_light=0x7f08001c;
        public static final int green_main=0x7f08001a;
        public static final int holo_blue_bright=0x7f080029;
        public static final int holo_blue_light=0x7f08002a;
        public static final int holo_gray_light=0x7f08002b;
        public static final int holo_green_light=0x7f08002c;
        public static final int holo_orange_light=0x7f08002e;
        public static final int holo_red_light=0x7f08002d;
        public static final int ligth=0x7f08003c;
        public static final int list_menu_bg=0x7f080041;
        public static final int main_bg=0x7f08001d;
        public static final int orange=0x7f08003b;
        public static final int primario_text=0x7f08003e;
        public static final int publish_text=0x7f080021;
        public static final int red=0x7f08002f;
        public static final int red_light=0x7f080030;
        public static final int selected_top=0x7f080022;
        public static final int separator=0x7f080020;
        public static final int shadow_text=0x7f08003f;
        public static final int stroke_ligth=0x7f080036;
        public static final int tabs_color=0x7f080025;
        public static final int text_ads=0x7f080051;
        public static final int text_gray_dark=0x7f08001f;
        public static final int text_gray_light=0x7f08001e;
        public static final int transparent=0x7f080017;
        public static final int white=0x7f080018;
        public static final int white_alpha=0x7f080019;
        public static final int yellow=0x7f08003d;
    }
    public static final class dimen {
        public static final int big=0x7f0a0006;
        public static final int big2=0x7f0a0007;
        /** Corners
         */
        public static final int corners=0x7f0a0000;
        public static final int extra=0x7f0a0008;
        public static final int extra1=0x7f0a0009;
        public static final int extra1_5=0x7f0a000a;
        public static final int extra2=0x7f0a000b;
        public static final int extra2_25=0x7f0a000c;
        public static final int extra2_5=0x7f0a000d;
        public static final int extra3=0x7f0a000e;
        public static final int extra3_25=0x7f0a000f;
        public static final int extra3_5=0x7f0a0010;
        public static final int extra4=0x7f0a0011;
        public static final int extra6=0x7f0a0012;
        public static final int medium=0x7f0a0004;
        public static final int medium2=0x7f0a0005;
        public static final int small=0x7f0a0002;
        public static final int small2=0x7f0a0003;
        public static final int xsmall=0x7f0a0001;
    }
    public static final class drawable {
        public static final int btn_gray_apps=0x7f02000f;
        public static final int btn_gray_normal_apps=0x7f020010;
        public static final int btn_gray_pressed_apps=0x7f020011;
        public static final int btn_main_apps=0x7f020013;
        public static final int btn_main_normal_apps=0x7f020017;
        public static final int btn_main_pressed_apps=0x7f020019;
        public static final int btn_transparent_gray_apps=0x7f02001f;
        public static final int ic_blank=0x7f02005b;
        public static final int ic_close=0x7f02005e;
        public static final int ic_launcher=0x7f020072;
        public static final int ic_over_capacity=0x7f02007a;
        public static final int ic_push=0x7f020082;
        public static final int more_apps=0x7f02009a;
        public static final int shadowbottom_apps=0x7f0200a2;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f0c0071;
        public static final int bas_asd=0x7f0c0143;
        public static final int imageView1=0x7f0c00a9;
        public static final int lyRowLikes=0x7f0c015c;
        public static final int progressBar1=0x7f0c0144;
        public static final int relativeLayout=0x7f0c015d;
        public static final int txtName=0x7f0c004c;
        public static final int txtTitle=0x7f0c0031;
        public static final int list_main_apps=0x7f0c0145;
        public static final int txtBtnInstallApp=0x7f0c015f;
        public static final int imgQuit=0x7f0c0098;
        public static final int lyRowLikezxgzs=0x7f0c015b;
        public static final int imgLogo=0x7f0c015e;
    }
    public static final class layout {
        public static final int list_white_apps=0x7f030016;
        public static final int row_apps=0x7f03001e;
    }
    public static final class string {
        public static final int app_name=0x7f07002e;
        public static final int install=0x7f070032;
        public static final int ok=0x7f070031;
        public static final int over_capacity=0x7f07002f;
        public static final int sorry_over=0x7f070030;
    }
}
