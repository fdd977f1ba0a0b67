package com.nordarex.ips.mobile.assistant;

public final class R$drawable {
	/**
	 * A field's value is 0x7f020000 plus the number of fields listed above it. about has none
	 * above it, so it gets 0x7f020000.
	 */
	public static final int about = 0x7f020000;
	public static final int actionbar_collect = 0x7f020001;
	public static final int actionbar_massage = 0x7f020002;
	public static final int actionbar_mine = 0x7f020003;
	public static final int actionbar_more = 0x7f020004;
	public static final int actionbar_reply = 0x7f020005;
	public static final int actionbar_scode = 0x7f020006;
	public static final int actionbar_search = 0x7f020007;
	public static final int actionbar_setting = 0x7f020008;
	public static final int add = 0x7f020009;
	public static final int back = 0x7f02000a;
	public static final int back_black = 0x7f02000b;
	/**
	 * background (0x0c) and background_tab (0x0d) show the rule for extended names: a name that
	 * continues another sorts directly after it and takes the next index.
	 */
	public static final int background = 0x7f02000c;
	public static final int background_tab = 0x7f02000d;
	/**
	 * The bg_ run spans bg_camera_indicate_rect at 0x0e to bg_wx at 0x3d. 0x3d minus 0x0e is 47,
	 * plus one gives 48 entries.
	 */
	public static final int bg_camera_indicate_rect = 0x7f02000e;
	public static final int bg_circle_normal = 0x7f02000f;
	public static final int bg_circle_select = 0x7f020010;
	public static final int bg_dailog_close = 0x7f020011;
	public static final int bg_deletesselector = 0x7f020012;
	public static final int bg_dialog_back = 0x7f020013;
	public static final int bg_dialog_circlecorner = 0x7f020014;
	public static final int bg_dialog_score = 0x7f020015;
	public static final int bg_edit_eeeeee = 0x7f020016;
	public static final int bg_edit_fdfdfd = 0x7f020017;
	public static final int bg_erweima = 0x7f020018;
	/**
	 * The five bg_exchange_gift_comfirm_dialog entries take 0x19 to 0x1d in suffix order cancel,
	 * content, input, ok, title, since only their suffixes differ.
	 */
	public static final int bg_exchange_gift_comfirm_dialog_cancel = 0x7f020019;
	public static final int bg_exchange_gift_comfirm_dialog_content = 0x7f02001a;
	public static final int bg_exchange_gift_comfirm_dialog_input = 0x7f02001b;
	public static final int bg_exchange_gift_comfirm_dialog_ok = 0x7f02001c;
	public static final int bg_exchange_gift_comfirm_dialog_title = 0x7f02001d;
	public static final int bg_find_item = 0x7f02001e;
	public static final int bg_finsh = 0x7f02001f;
	public static final int bg_finsh_normal = 0x7f020020;
	public static final int bg_home_shadow = 0x7f020021;
	public static final int bg_logout = 0x7f020022;
	public static final int bg_main_point = 0x7f020023;
	public static final int bg_map_islocation = 0x7f020024;
	public static final int bg_mapzoom = 0x7f020025;
	public static final int bg_market_info_close = 0x7f020026;
	public static final int bg_phone = 0x7f020027;
	public static final int bg_postion_item = 0x7f020028;
	public static final int bg_qiehuan = 0x7f020029;
	public static final int bg_qq = 0x7f02002a;
	public static final int bg_red = 0x7f02002b;
	public static final int bg_scratch = 0x7f02002c;
	public static final int bg_scratch_rule = 0x7f02002d;
	public static final int bg_search_view = 0x7f02002e;
	public static final int bg_setting_item_press = 0x7f02002f;
	public static final int bg_setting_item_selected = 0x7f020030;
	public static final int bg_sexselector = 0x7f020031;
	public static final int bg_shark_num = 0x7f020032;
	public static final int bg_shop_activity_shop = 0x7f020033;
	public static final int bg_shop_back = 0x7f020034;
	public static final int bg_shop_mall_score = 0x7f020035;
	public static final int bg_shop_share = 0x7f020036;
	public static final int bg_sina = 0x7f020037;
	public static final int bg_sp_point = 0x7f020038;
	public static final int bg_titleback = 0x7f020039;
	public static final int bg_toast_circlecorner = 0x7f02003a;
	public static final int bg_userinforname = 0x7f02003b;
	public static final int bg_view_score = 0x7f02003c;
	public static final int bg_wx = 0x7f02003d;
	public static final int btn_cornerselect = 0x7f02003e;
	public static final int btn_merchant_back_down = 0x7f02003f;
	public static final int btn_merchant_back_up = 0x7f020040;
	public static final int btn_panorama_sensor_down = 0x7f020041;
	public static final int btn_panorama_sensor_up = 0x7f020042;
	/**
	 * btn_setting_dialognormal (0x43) precedes btn_setting_dialogselect (0x44).
	 * btn_suggesttext_color and btn_title_back then close the btn_ run at 0x45 and 0x46.
	 */
	public static final int btn_setting_dialognormal = 0x7f020043;
	public static final int btn_setting_dialogselect = 0x7f020044;
	public static final int btn_suggesttext_color = 0x7f020045;
	public static final int btn_title_back = 0x7f020046;
	public static final int choujiang = 0x7f020047;
	public static final int clearcache = 0x7f020048;
	public static final int collapsed = 0x7f020049;
	public static final int com = 0x7f02004a;
	public static final int coupons = 0x7f02004b;
	public static final int default_image_01 = 0x7f02004c;
	public static final int default_image_02 = 0x7f02004d;
	public static final int del = 0x7f02004e;
	public static final int delerweima = 0x7f02004f;
	public static final int delnormal = 0x7f020050;
	public static final int delselector = 0x7f020051;
	public static final int dialog_customviewbg = 0x7f020052;
	public static final int dialog_progress = 0x7f020053;
	public static final int dialog_progress_bg = 0x7f020054;
	public static final int dingwei = 0x7f020055;
	public static final int display_image = 0x7f020056;
	public static final int divider = 0x7f020057;
	public static final int dizhekou = 0x7f020058;
	public static final int ds = 0x7f020059;
	/**
	 * duihuan (0x5a) and duihuan_normal (0x5b) are two independent IDs, like every bare and
	 * suffixed pair here; nothing in the values links them.
	 */
	public static final int duihuan = 0x7f02005a;
	public static final int duihuan_normal = 0x7f02005b;
	public static final int erwei = 0x7f02005c;
	public static final int erweima = 0x7f02005d;
	public static final int erweima_01 = 0x7f02005e;
	public static final int expanded = 0x7f02005f;
	public static final int feedback = 0x7f020060;
	public static final int feng_location = 0x7f020061;
	public static final int find_search = 0x7f020062;
	public static final int find_search_del = 0x7f020063;
	public static final int focus_frame_highlight = 0x7f020064;
	public static final int focus_frame_normal = 0x7f020065;
	public static final int ggss = 0x7f020066;
	public static final int gift = 0x7f020067;
	public static final int guagaule = 0x7f020068;
	public static final int guangshangchang = 0x7f020069;
	public static final int gudite_button = 0x7f02006a;
	public static final int guide_bg = 0x7f02006b;
	public static final int guide_buttn_down = 0x7f02006c;
	public static final int guide_buttn_up = 0x7f02006d;
	/**
	 * guide_iamge_1 through guide_iamge_4 hold 0x6e to 0x71, so for these four the index is 0x6d
	 * plus the trailing digit.
	 */
	public static final int guide_iamge_1 = 0x7f02006e;
	public static final int guide_iamge_2 = 0x7f02006f;
	public static final int guide_iamge_3 = 0x7f020070;
	public static final int guide_iamge_4 = 0x7f020071;
	public static final int guide_main = 0x7f020072;
	public static final int guize_del = 0x7f020073;
	public static final int help = 0x7f020074;
	public static final int home_gray = 0x7f020075;
	public static final int home_menu_bg = 0x7f020076;
	public static final int home_red = 0x7f020077;
	public static final int huajifen = 0x7f020078;
	public static final int hui = 0x7f020079;
	/**
	 * ic_launcher (0x7a) sorts ahead of ic_loc_map (0x7b) and icon_bg (0x7c). The order follows
	 * character codes, not word breaks: at the third character, underscore is lower than o.
	 */
	public static final int ic_launcher = 0x7f02007a;
	public static final int ic_loc_map = 0x7f02007b;
	public static final int icon_bg = 0x7f02007c;
	public static final int icon_marke_hui = 0x7f02007d;
	public static final int icon_market_p = 0x7f02007e;
	public static final int integral = 0x7f02007f;
	public static final int jifen = 0x7f020080;
	public static final int jifen_bg = 0x7f020081;
	public static final int jifen_do = 0x7f020082;
	public static final int jifen_done = 0x7f020083;
	public static final int jifen_gou = 0x7f020084;
	public static final int jifen_shangcheng = 0x7f020085;
	/**
	 * jifenmingxi (0x86) comes after jifen_shangcheng (0x85) because underscore sorts before m.
	 * This keeps all the jifen_ entries contiguous from 0x81.
	 */
	public static final int jifenmingxi = 0x7f020086;
	public static final int jinrudianpu = 0x7f020087;
	public static final int kongjian = 0x7f020088;
	public static final int line = 0x7f020089;
	public static final int link = 0x7f02008a;
	/**
	 * The six list_selector_background entries run 0x8b to 0x90, with the bare name first and its
	 * suffixed variants after it alphabetically.
	 */
	public static final int list_selector_background = 0x7f02008b;
	public static final int list_selector_background_disabled = 0x7f02008c;
	public static final int list_selector_background_focus = 0x7f02008d;
	public static final int list_selector_background_longpress = 0x7f02008e;
	public static final int list_selector_background_pressed = 0x7f02008f;
	public static final int list_selector_background_transition = 0x7f020090;
	public static final int location = 0x7f020091;
	public static final int location_gray = 0x7f020092;
	public static final int location_red = 0x7f020093;
	public static final int logo = 0x7f020094;
	public static final int lyd = 0x7f020095;
	/**
	 * map (0x96), map_ground (0x97) and map_to_line (0x98) all come before mapadd (0x99) because
	 * underscore sorts before lowercase letters. map here is 0x7f020096, while map in the menu
	 * table is 0x7f0a0000; the same name in two tables never shares a value.
	 */
	public static final int map = 0x7f020096;
	public static final int map_ground = 0x7f020097;
	public static final int map_to_line = 0x7f020098;
	public static final int mapadd = 0x7f020099;
	public static final int mapminu = 0x7f02009a;
	public static final int mapshopbg = 0x7f02009b;
	public static final int message = 0x7f02009c;
	public static final int message_big = 0x7f02009d;
	public static final int message_has = 0x7f02009e;
	public static final int minus = 0x7f02009f;
	public static final int more_gray = 0x7f0200a0;
	public static final int more_line_h = 0x7f0200a1;
	public static final int more_line_v = 0x7f0200a2;
	public static final int more_red = 0x7f0200a3;
	public static final int msgpoint = 0x7f0200a4;
	public static final int msgpoint_edtbg = 0x7f0200a5;
	public static final int msgpoint_listbg = 0x7f0200a6;
	public static final int my_gray = 0x7f0200a7;
	public static final int my_red = 0x7f0200a8;
	public static final int nav_arrow = 0x7f0200a9;
	public static final int nav_phone = 0x7f0200aa;
	public static final int next = 0x7f0200ab;
	public static final int pano = 0x7f0200ac;
	public static final int pano3d = 0x7f0200ad;
	public static final int pengyou = 0x7f0200ae;
	public static final int pengyouquan_more = 0x7f0200af;
	public static final int phone = 0x7f0200b0;
	public static final int pubsbg = 0x7f0200b1;
	public static final int qiehuan = 0x7f0200b2;
	public static final int qiemapover = 0x7f0200b3;
	public static final int qq_more = 0x7f0200b4;
	public static final int quan = 0x7f0200b5;
	public static final int request = 0x7f0200b6;
	public static final int sanwei = 0x7f0200b7;
	public static final int saoma = 0x7f0200b8;
	public static final int saomiao = 0x7f0200b9;
	public static final int saoyisao = 0x7f0200ba;
	public static final int scan = 0x7f0200bb;
	public static final int scjs = 0x7f0200bc;
	public static final int score_01 = 0x7f0200bd;
	public static final int score_02 = 0x7f0200be;
	public static final int scratch_success = 0x7f0200bf;
	public static final int search_gray = 0x7f0200c0;
	public static final int search_red = 0x7f0200c1;
	public static final int setting_item_linearlayout_color = 0x7f0200c2;
	public static final int settingmap = 0x7f0200c3;
	public static final int sexnormal = 0x7f0200c4;
	public static final int sexselector = 0x7f0200c5;
	/**
	 * sha (0xc6) precedes shadow_shape_01 (0xc7) because a name that is a prefix of another sorts
	 * first.
	 */
	public static final int sha = 0x7f0200c6;
	public static final int shadow_shape_01 = 0x7f0200c7;
	public static final int shadow_shape_02 = 0x7f0200c8;
	public static final int shangla = 0x7f0200c9;
	/**
	 * shangla (0xc9) falls before shape_actionbar_popup_bg (0xca) because n sorts before p at the
	 * fifth character.
	 */
	public static final int shape_actionbar_popup_bg = 0x7f0200ca;
	public static final int shape_map_floor_bg_circle = 0x7f0200cb;
	public static final int share_icon_qz = 0x7f0200cc;
	public static final int share_icon_sina = 0x7f0200cd;
	public static final int shark_image = 0x7f0200ce;
	public static final int shark_quan = 0x7f0200cf;
	public static final int shark_score = 0x7f0200d0;
	public static final int shu = 0x7f0200d1;
	public static final int sj = 0x7f0200d2;
	public static final int sjdt = 0x7f0200d3;
	public static final int ss = 0x7f0200d4;
	public static final int star_01 = 0x7f0200d5;
	public static final int star_02 = 0x7f0200d6;
	/**
	 * The four switch_btn entries take 0xd7 to 0xda in the order bg_green, bg_white, normal,
	 * pressed.
	 */
	public static final int switch_btn_bg_green = 0x7f0200d7;
	public static final int switch_btn_bg_white = 0x7f0200d8;
	public static final int switch_btn_normal = 0x7f0200d9;
	public static final int switch_btn_pressed = 0x7f0200da;
	public static final int thumbs = 0x7f0200db;
	public static final int tranafer = 0x7f0200dc;
	public static final int update = 0x7f0200dd;
	public static final int uploadimg_select = 0x7f0200de;
	public static final int user = 0x7f0200df;
	public static final int usercenter_collect = 0x7f0200e0;
	public static final int usercenter_msg = 0x7f0200e1;
	public static final int usercenter_mymsg = 0x7f0200e2;
	public static final int usercenter_psd = 0x7f0200e3;
	public static final int usercenter_usrinfor = 0x7f0200e4;
	/**
	 * usercenterbg (0xe5) comes after the five usercenter_ names at 0xe0 to 0xe4, since underscore
	 * precedes b.
	 */
	public static final int usercenterbg = 0x7f0200e5;
	public static final int userdefaultimg = 0x7f0200e6;
	public static final int usrmclear = 0x7f0200e7;
	public static final int usrnamedt = 0x7f0200e8;
	public static final int wdwz = 0x7f0200e9;
	public static final int weixin = 0x7f0200ea;
	public static final int weixin_more = 0x7f0200eb;
	public static final int woderenwu = 0x7f0200ec;
	public static final int write = 0x7f0200ed;
	public static final int xiala = 0x7f0200ee;
	/**
	 * xiala1 (0xef) directly follows xiala (0xee); a digit added to a bare name still takes the
	 * next index.
	 */
	public static final int xiala1 = 0x7f0200ef;
	public static final int xin = 0x7f0200f0;
	public static final int xinlang = 0x7f0200f1;
	public static final int xlistview_arrow = 0x7f0200f2;
	public static final int yaoyiyao = 0x7f0200f3;
	public static final int yuan = 0x7f0200f4;
	public static final int zhinanzhen = 0x7f0200f5;
	/**
	 * zhuanjifen is the last entry, at index 0xf6, which is 246. Counting from zero, that gives
	 * the table's 247 fields.
	 */
	public static final int zhuanjifen = 0x7f0200f6;
}
