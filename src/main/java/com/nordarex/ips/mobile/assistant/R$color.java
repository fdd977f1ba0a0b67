package com.nordarex.ips.mobile.assistant;

public final class R$color {
	public static final int alcohlred = 0x7f050000;
	public static final int backgroun_finsh_phone = 0x7f050001;
	public static final int backgroun_getvalidnum = 0x7f050002;
	public static final int background_tab_pressed = 0x7f050003;
	public static final int bg_activity = 0x7f050004;
	public static final int bg_color = 0x7f050005;
	public static final int bg_search = 0x7f050006;
	public static final int bg_title_bar = 0x7f050007;
	public static final int black = 0x7f050008;
	public static final int blue = 0x7f050009;
	public static final int btn_text_color_down = 0x7f05000a;
	/**
	 * The four cardview entries sit together at 0x0b to 0x0e only because their names sort
	 * together; nothing in the values marks them as a group.
	 */
	public static final int cardview_dark_background = 0x7f05000b;
	public static final int cardview_light_background = 0x7f05000c;
	public static final int cardview_shadow_end_color = 0x7f05000d;
	public static final int cardview_shadow_start_color = 0x7f05000e;
	public static final int choic_expand_child = 0x7f05000f;
	public static final int choice_market = 0x7f050010;
	public static final int dark_transparent = 0x7f050011;
	public static final int default_image_bg = 0x7f050012;
	public static final int finsh = 0x7f050013;
	public static final int food_liset_menu_normal = 0x7f050014;
	public static final int gray_greeen = 0x7f050015;
	public static final int grey = 0x7f050016;
	public static final int grey_little = 0x7f050017;
	public static final int grey_time = 0x7f050018;
	public static final int light_green = 0x7f050019;
	public static final int light_yellow = 0x7f05001a;
	public static final int little_yellow = 0x7f05001b;
	public static final int loginbg = 0x7f05001c;
	public static final int nickNameBg = 0x7f05001d;
	public static final int num_color = 0x7f05001e;
	public static final int orange = 0x7f05001f;
	public static final int pink = 0x7f050020;
	public static final int red = 0x7f050021;
	public static final int regist = 0x7f050022;
	public static final int share_btn_bg = 0x7f050023;
	public static final int shark_bg = 0x7f050024;
	public static final int shark_dialog_title_bg = 0x7f050025;
	public static final int shark_num_bg_c = 0x7f050026;
	public static final int shop_detail_bg = 0x7f050027;
	public static final int submitbg = 0x7f050028;
	public static final int tell = 0x7f050029;
	/**
	 * text_content here (0x7f05002a) and text_content in the dimension table (0x7f060006) share a
	 * name but not a value, because the second byte differs between the two tables.
	 */
	public static final int text_content = 0x7f05002a;
	public static final int text_shop_activity_yellow = 0x7f05002b;
	public static final int text_title = 0x7f05002c;
	public static final int title_bg_color = 0x7f05002d;
	public static final int titlebg = 0x7f05002e;
	public static final int transfer_darker_gray = 0x7f05002f;
	public static final int translate = 0x7f050030;
	public static final int translucent = 0x7f050031;
	public static final int user_unbind_btn = 0x7f050032;
	/**
	 * white and white88 are separate entries at 0x33 and 0x34. A name that extends another gets
	 * its own next index, not a variant of the shorter one's value.
	 */
	public static final int white = 0x7f050033;
	public static final int white88 = 0x7f050034;
	public static final int yellow = 0x7f050035;
}
