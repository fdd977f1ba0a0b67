package com.nordarex.ips.mobile.assistant;

public final class R$layout {
	/**
	 * actiivty_home sorts first at 0x7f030000, ahead of every activity_ name, because its fifth
	 * character i comes before v.
	 */
	public static final int actiivty_home = 0x7f030000;
	public static final int activity_about = 0x7f030001;
	public static final int activity_alllogin = 0x7f030002;
	public static final int activity_choice_market = 0x7f030003;
	/**
	 * activity_choice_market1 (0x04) directly follows activity_choice_market (0x03), just as
	 * activity_main1 (0x0e) follows activity_main. Each suffixed name is its own resource with its
	 * own ID.
	 */
	public static final int activity_choice_market1 = 0x7f030004;
	public static final int activity_collec = 0x7f030005;
	public static final int activity_coupon = 0x7f030006;
	public static final int activity_feed_back = 0x7f030007;
	public static final int activity_find = 0x7f030008;
	public static final int activity_gift = 0x7f030009;
	public static final int activity_gift_exchange = 0x7f03000a;
	public static final int activity_gold_rules = 0x7f03000b;
	public static final int activity_login = 0x7f03000c;
	public static final int activity_main = 0x7f03000d;
	public static final int activity_main1 = 0x7f03000e;
	public static final int activity_map = 0x7f03000f;
	public static final int activity_market = 0x7f030010;
	public static final int activity_marketinfo = 0x7f030011;
	/**
	 * activity_massage_details (0x12) lands between activity_marketinfo and activity_message: mas
	 * sorts after mar and before mes.
	 */
	public static final int activity_massage_details = 0x7f030012;
	public static final int activity_message = 0x7f030013;
	public static final int activity_msgpoint = 0x7f030014;
	public static final int activity_my_task = 0x7f030015;
	/**
	 * activity_mywords (0x16) comes after activity_my_task (0x15) because underscore sorts before
	 * w.
	 */
	public static final int activity_mywords = 0x7f030016;
	public static final int activity_panorama_scene = 0x7f030017;
	public static final int activity_phonelogin = 0x7f030018;
	public static final int activity_restpsd = 0x7f030019;
	public static final int activity_scan = 0x7f03001a;
	public static final int activity_scratch = 0x7f03001b;
	public static final int activity_search_mall = 0x7f03001c;
	public static final int activity_select = 0x7f03001d;
	public static final int activity_setting = 0x7f03001e;
	public static final int activity_share = 0x7f03001f;
	public static final int activity_shop = 0x7f030020;
	public static final int activity_shop_activity = 0x7f030021;
	public static final int activity_shop_comment = 0x7f030022;
	public static final int activity_shop_film = 0x7f030023;
	public static final int activity_shop_mall = 0x7f030024;
	public static final int activity_splash = 0x7f030025;
	public static final int activity_task_detail = 0x7f030026;
	public static final int activity_test = 0x7f030027;
	public static final int activity_usercenter = 0x7f030028;
	public static final int activity_userinformation = 0x7f030029;
	public static final int activity_web = 0x7f03002a;
	/**
	 * The dialog_ layouts run 0x2b to 0x36. 0x36 minus 0x2b is 11, plus one gives twelve entries.
	 */
	public static final int dialog_customview_update = 0x7f03002b;
	public static final int dialog_erweima = 0x7f03002c;
	public static final int dialog_map = 0x7f03002d;
	public static final int dialog_map_des = 0x7f03002e;
	public static final int dialog_map_islocation = 0x7f03002f;
	public static final int dialog_prompt = 0x7f030030;
	public static final int dialog_request_friend = 0x7f030031;
	public static final int dialog_score_view = 0x7f030032;
	public static final int dialog_shark = 0x7f030033;
	public static final int dialog_update = 0x7f030034;
	public static final int dialog_usercenter_logout = 0x7f030035;
	public static final int dialog_userinfor_bottom = 0x7f030036;
	public static final int footview = 0x7f030037;
	public static final int fragment_emailregist = 0x7f030038;
	public static final int fragment_hava_used = 0x7f030039;
	public static final int fragment_not_used = 0x7f03003a;
	public static final int fragment_over_deu = 0x7f03003b;
	public static final int fragment_phoneregist = 0x7f03003c;
	/**
	 * The item_ run goes from item_bottm_menu at 0x3d to item_shop_film at 0x57. 0x57 minus 0x3d
	 * is 26, plus one gives 27 entries.
	 */
	public static final int item_bottm_menu = 0x7f03003d;
	public static final int item_choice_city = 0x7f03003e;
	public static final int item_choice_market = 0x7f03003f;
	public static final int item_circle_share = 0x7f030040;
	public static final int item_city_select = 0x7f030041;
	public static final int item_collect = 0x7f030042;
	public static final int item_dosearch = 0x7f030043;
	public static final int item_find_serarch_view = 0x7f030044;
	public static final int item_gift_exchange = 0x7f030045;
	public static final int item_history_view = 0x7f030046;
	public static final int item_home_choice_city_horizontal = 0x7f030047;
	public static final int item_home_list = 0x7f030048;
	public static final int item_hot_mall = 0x7f030049;
	public static final int item_market_discount = 0x7f03004a;
	public static final int item_market_item = 0x7f03004b;
	public static final int item_market_shopping = 0x7f03004c;
	public static final int item_me_commeds = 0x7f03004d;
	public static final int item_more_view = 0x7f03004e;
	public static final int item_msg = 0x7f03004f;
	public static final int item_msgpoint = 0x7f030050;
	public static final int item_mytask = 0x7f030051;
	public static final int item_not_used = 0x7f030052;
	public static final int item_recycledata = 0x7f030053;
	public static final int item_score_view = 0x7f030054;
	public static final int item_shop_activity = 0x7f030055;
	public static final int item_shop_comment = 0x7f030056;
	public static final int item_shop_film = 0x7f030057;
	public static final int popup_more_line_bg = 0x7f030058;
	public static final int popup_more_view = 0x7f030059;
	public static final int popup_search_view = 0x7f03005a;
	/**
	 * splash_guide_page (0x5b) and tree_list_item_wrapper (0x5c) are the only s and t names. They
	 * sit between the popup_ run (0x58 to 0x5a) and the v_ run starting at 0x5d.
	 */
	public static final int splash_guide_page = 0x7f03005b;
	public static final int tree_list_item_wrapper = 0x7f03005c;
	/**
	 * The v_ names (0x5d to 0x6a) all precede the view_ names (0x6b to 0x76) because underscore
	 * has a lower character code than i.
	 */
	public static final int v_bottom_menu = 0x7f03005d;
	public static final int v_camera_bounding = 0x7f03005e;
	public static final int v_camera_preview = 0x7f03005f;
	public static final int v_choice_city = 0x7f030060;
	public static final int v_exchange_gift_confirm_dialog = 0x7f030061;
	public static final int v_exchange_gift_no_login = 0x7f030062;
	public static final int v_home_menu = 0x7f030063;
	public static final int v_main_bottom = 0x7f030064;
	public static final int v_main_list_head = 0x7f030065;
	public static final int v_score_scratch_show = 0x7f030066;
	public static final int v_scratch_dialog = 0x7f030067;
	public static final int v_search_market_head = 0x7f030068;
	public static final int v_single_score_board = 0x7f030069;
	public static final int v_title = 0x7f03006a;
	public static final int view_actionbar_more = 0x7f03006b;
	public static final int view_find_listview_header = 0x7f03006c;
	public static final int view_guide_4 = 0x7f03006d;
	public static final int view_guide_layout = 0x7f03006e;
	public static final int view_image_group = 0x7f03006f;
	public static final int view_map_shop = 0x7f030070;
	public static final int view_pubs = 0x7f030071;
	public static final int view_score = 0x7f030072;
	public static final int view_shark = 0x7f030073;
	public static final int view_sticklist_footer = 0x7f030074;
	public static final int view_title = 0x7f030075;
	public static final int view_toast_custom = 0x7f030076;
	/**
	 * xlistview_footer and xlistview_header close the table at 0x77 and 0x78. The last index,
	 * 0x78, is 120, which gives the 121 fields counted from zero.
	 */
	public static final int xlistview_footer = 0x7f030077;
	public static final int xlistview_header = 0x7f030078;
}
