/*
 * Holds integer constants that Java code passes where a view ID is needed, for example to
 * findViewById, or compares against View.getId() inside click handlers. Every value is a static
 * final int initialised with a literal, so each one is a compile-time constant. A caller's class
 * file therefore stores the number itself rather than a reference to this field. Nothing here
 * holds state or depends on call order. The only thing to keep in step is that the numbers match
 * the view IDs that the matching layouts assign.
 */
package com.nordarex.ips.mobile.assistant;

/**
 * The class is final and has only static constants, so it carries no instance state and cannot be
 * subclassed. Because no constructor is declared, Java supplies a public no-argument one, but
 * creating an instance gives access to nothing extra. Callers read the fields through the class
 * name, for example R$id.bt_ok.
 */
public final class R$id {
	/**
	 * Fields are listed by character code, so the names that start with a capital letter,
	 * KeyboardLayout and RelativeLayout1, come before all lowercase names. The order of
	 * declarations has no effect on any value, since every field has its own literal, so lines can
	 * be moved without changing an ID.
	 */
	public static final int KeyboardLayout = 2131165443;
	public static final int RelativeLayout1 = 2131165338;
	public static final int about_url = 2131165202;
	public static final int activity_container = 2131165403;
	public static final int addscore = 2131165704;
	public static final int ael_list = 2131165212;
	/**
	 * The six alllogin_ constants take the consecutive values 2131165204 through 2131165209:
	 * backIbt is 2131165204, userHeadImg 2131165205, wxLoginBtn 2131165206, sinaLoginBtn
	 * 2131165207, qqLoginBtn 2131165208 and phoneLoginBtn 2131165209. A handler that switches on a
	 * clicked view's ID can tell them apart only because no two of these values are equal.
	 */
	public static final int alllogin_backIbt = 2131165204;
	public static final int alllogin_phoneLoginBtn = 2131165209;
	public static final int alllogin_qqLoginBtn = 2131165208;
	public static final int alllogin_sinaLoginBtn = 2131165207;
	public static final int alllogin_userHeadImg = 2131165205;
	public static final int alllogin_wxLoginBtn = 2131165206;
	public static final int angle = 2131165285;
	public static final int back = 2131165301;
	public static final int bm = 2131165411;
	public static final int bootom_Container = 2131165316;
	/**
	 * The run from bottom (2131165186) through fill_vertical (2131165199) is fourteen consecutive
	 * values, with no gaps or repeats inside the run. Any of these names can serve as a case label
	 * in one switch. If two case labels held the same value, the switch would fail to compile.
	 */
	public static final int bottom = 2131165186;
	public static final int bottom_menu = 2131165200;
	public static final int bounding_view = 2131165353;
	/**
	 * bt_cancel is 2131165661 and bt_ok is 2131165662, which differ by exactly one. Swapping the
	 * two literals would not cause a build error anywhere. Instead, each handler that compares
	 * against them would quietly react to the other button.
	 */
	public static final int bt_cancel = 2131165661;
	public static final int bt_do = 2131165361;
	public static final int bt_exchange = 2131165572;
	public static final int bt_guagua = 2131165428;
	public static final int bt_loc = 2131165293;
	public static final int bt_login = 2131165668;
	/**
	 * Take code compiled with findViewById(R$id.bt_ok). It holds 2131165662 directly. If this
	 * literal is later changed without rebuilding that code, the call still looks up 2131165662,
	 * while the layout uses the new number, so the lookup misses.
	 */
	public static final int bt_ok = 2131165662;
	/**
	 * bt_success_ok (2131165664) is not next to bt_ok (2131165662). Code that checks for either
	 * button has to test both values separately, because no range check covers just these two.
	 */
	public static final int bt_success_ok = 2131165664;
	public static final int bt_shop = 2131165414;
	public static final int camera_preview = 2131165352;
	public static final int center = 2131165192;
	public static final int center_horizontal = 2131165193;
	public static final int center_vertical = 2131165194;
	public static final int chakan = 2131165313;
	public static final int choice_city_container = 2131165271;
	public static final int choice_city_horizontal = 2131165274;
	public static final int circleContainer = 2131165682;
	public static final int civ = 2131165531;
	public static final int clip_horizontal = 2131165195;
	public static final int clip_vertical = 2131165196;
	public static final int close = 2131165302;
	public static final int collect = 2131165557;
	/**
	 * The collect_ names are spread across values that are not consecutive. collectTitle is
	 * 2131165234, collect_container 2131165386, collect_btn 2131165576, and the collect_item group
	 * lies between 2131165544 and 2131165554. A shared prefix therefore says nothing about
	 * closeness of values, and code must not infer one ID from another by arithmetic.
	 */
	public static final int collectTitle = 2131165234;
	public static final int collect_btn = 2131165576;
	public static final int collect_container = 2131165386;
	public static final int collect_huiImg = 2131165550;
	public static final int collect_itemShopDescTxt = 2131165554;
	public static final int collect_itemShopFloorTxt = 2131165553;
	public static final int collect_itemShopIcon_Container = 2131165548;
	public static final int collect_itemShopLocateTxt = 2131165552;
	public static final int collect_itemShopNamTxt = 2131165547;
	public static final int collect_itemdelete = 2131165544;
	public static final int collect_itemshopIcon = 2131165546;
	public static final int collect_quanImg = 2131165551;
	public static final int collect_xinImg = 2131165549;
	public static final int comment = 2131165404;
	public static final int comment_container = 2131165407;
	public static final int container = 2131165354;
	public static final int containerCoupon = 2131165397;
	public static final int containerShop = 2131165380;
	public static final int containerWeb = 2131165408;
	public static final int content = 2131165379;
	public static final int couponImage = 2131165398;
	public static final int couponName = 2131165399;
	public static final int couponNum = 2131165400;
	public static final int coupon_exchangeCodeTxt = 2131165623;
	public static final int coupon_expireTimeTxt = 2131165622;
	public static final int coupon_image = 2131165618;
	public static final int coupon_insertTimeTxt = 2131165621;
	public static final int coupon_nameTxt = 2131165619;
	public static final int coupon_resourceTxt = 2131165620;
	public static final int coupon_title = 2131165236;
	/**
	 * decode_failed (2131165184) and decoded (2131165185) are the two lowest values in the class.
	 * Together with the run that starts at bottom, they cover 2131165184 through 2131165199 with
	 * no gap.
	 */
	public static final int decode_failed = 2131165184;
	public static final int decoded = 2131165185;
	public static final int delete = 2131165600;
	public static final int demobtn2 = 2131165286;
	public static final int demobtn3 = 2131165287;
	public static final int desc = 2131165509;
	public static final int desscore = 2131165705;
	public static final int detail_container = 2131165413;
	public static final int dialog_close = 2131165496;
	public static final int dialog_image = 2131165501;
	public static final int dialog_islocation_cancle = 2131165487;
	public static final int dialog_mall_name = 2131165484;
	public static final int dialog_mapshop = 2131165479;
	public static final int dialog_mapshopContentTxt = 2131165483;
	public static final int dialog_mapshopImg = 2131165481;
	public static final int dialog_mapshopTitleTxt = 2131165482;
	/**
	 * dialog_no is 2131165485 and dialog_yes is 2131165486, so the two are distinct. A handler
	 * that compares getId() against them can branch reliably. The same holds for
	 * dialog_islocation_cancle at 2131165487, which follows them directly.
	 */
	public static final int dialog_no = 2131165485;
	public static final int dialog_quan = 2131165502;
	public static final int dialog_share = 2131165503;
	public static final int dialog_title = 2131165500;
	public static final int dialog_yes = 2131165486;
	public static final int duihuanma = 2131165257;
	public static final int edit_icon = 2131165232;
	public static final int elv_search_mall = 2131165363;
	public static final int entrButton = 2131165689;
	public static final int erweimaImg = 2131165478;
	public static final int erweima_container = 2131165256;
	public static final int erweima_dialgo_cancle = 2131165477;
	/**
	 * et holds 2131165660. Renaming it, like renaming any field here, breaks every reference at
	 * compile time, which shows all the callers at once. Changing only the value shows nothing
	 * until the program runs.
	 */
	public static final int et = 2131165660;
	public static final int et_comment = 2131165415;
	public static final int exchange_container = 2131165659;
	public static final int expandimg = 2131165393;
	public static final int feed_backCommitBtn = 2131165241;
	public static final int feed_backContent = 2131165240;
	public static final int feedback_titleContainer = 2131165239;
	public static final int fengeLine = 2131165427;
	public static final int fill = 2131165197;
	public static final int fill_horizontal = 2131165198;
	public static final int fill_vertical = 2131165199;
	public static final int find_c = 2131165245;
	public static final int find_cancel = 2131165247;
	public static final int find_edit = 2131165248;
	public static final int find_edit_del = 2131165249;
	public static final int find_history_list = 2131165250;
	public static final int find_hot_search_gv = 2131165688;
	public static final int find_item_logo = 2131165564;
	public static final int find_item_market = 2131165569;
	public static final int find_item_name_01 = 2131165566;
	public static final int find_item_name_02 = 2131165568;
	public static final int find_item_position = 2131165565;
	public static final int find_search_list = 2131165251;
	public static final int find_title = 2131165243;
	public static final int find_type_market = 2131165567;
	public static final int floor_desc = 2131165280;
	public static final int friend_container = 2131165324;
	public static final int gift_container = 2131165252;
	public static final int gift_detail = 2131165258;
	public static final int gift_duihuan = 2131165255;
	public static final int gift_img = 2131165253;
	public static final int gift_rule = 2131165259;
	public static final int gift_score = 2131165254;
	public static final int gou = 2131165612;
	public static final int guideContainer = 2131165275;
	public static final int guideIv = 2131165276;
	public static final int guide_page_gbView = 2131165642;
	public static final int guide_page_startBtn = 2131165643;
	public static final int guide_point_layout = 2131165691;
	public static final int guide_view_pager = 2131165690;
	public static final int gv = 2131165638;
	public static final int gv_bottom_pub = 2131165650;
	public static final int gv_hot_city = 2131165684;
	public static final int gv_share = 2131165409;
	public static final int hava_list = 2131165523;
	/**
	 * holder_icon (2131165535) and holder_top (2131165533) are two apart, and the value between
	 * them belongs to item (2131165534). Values in this class do not follow name groups, so no
	 * numeric gap can be assumed to belong to a prefix.
	 */
	public static final int holder_icon = 2131165535;
	public static final int holder_top = 2131165533;
	public static final int hsv_little = 2131165383;
	public static final int ib_left = 2131165686;
	public static final int icon_bg = 2131165389;
	public static final int imageView1 = 2131165456;
	public static final int imagemsgpoint = 2131165457;
	public static final int img1 = 2131165610;
	public static final int img1_container = 2131165609;
	public static final int img2_container = 2131165615;
	public static final int img3_container = 2131165518;
	public static final int initshop = 2131165700;
	public static final int install_container = 2131165320;
	public static final int invite_frientBtn = 2131165438;
	public static final int item = 2131165534;
	public static final int item_content = 2131165595;
	public static final int item_discont = 2131165590;
	public static final int item_discont_floor = 2131165577;
	public static final int item_discont_image = 2131165578;
	/**
	 * The item_discount_ constants occupy 2131165536 through 2131165542. In value order they run
	 * new, zhe, hui, name, position, icon and info, which is not their alphabetical order in the
	 * file.
	 */
	public static final int item_discount_hui = 2131165538;
	public static final int item_discount_icon = 2131165541;
	public static final int item_discount_info = 2131165542;
	public static final int item_discount_name = 2131165539;
	public static final int item_discount_new = 2131165536;
	public static final int item_discount_position = 2131165540;
	public static final int item_discount_zhe = 2131165537;
	public static final int item_from_nickname = 2131165592;
	public static final int item_image = 2131165579;
	public static final int item_mapsearch = 2131165727;
	public static final int item_more = 2131165730;
	public static final int item_not_discont = 2131165581;
	public static final int item_search = 2131165729;
	/**
	 * The item_shopping_ constants start at 2131165580 with collect and continue to 2131165589
	 * with info. item_not_discont at 2131165581 sits among them. A range check over 2131165580 to
	 * 2131165589 would therefore also match that field.
	 */
	public static final int item_shopping_collect = 2131165580;
	public static final int item_shopping_hui = 2131165587;
	public static final int item_shopping_icon = 2131165582;
	public static final int item_shopping_info = 2131165589;
	public static final int item_shopping_item = 2131165583;
	public static final int item_shopping_name = 2131165584;
	public static final int item_shopping_new = 2131165585;
	public static final int item_shopping_position = 2131165588;
	public static final int item_shopping_zhe = 2131165586;
	public static final int item_space = 2131165593;
	public static final int item_switch = 2131165596;
	public static final int item_text = 2131165573;
	public static final int item_time = 2131165591;
	public static final int item_to_nickname = 2131165594;
	public static final int iv = 2131165355;
	public static final int iv_big = 2131165381;
	public static final int iv_brand = 2131165390;
	public static final int iv_collect = 2131165387;
	public static final int iv_find = 2131165674;
	public static final int iv_home = 2131165671;
	public static final int iv_iamge = 2131165311;
	public static final int iv_map_logo = 2131165219;
	public static final int iv_more = 2131165680;
	public static final int iv_my = 2131165677;
	/**
	 * iv_nav_indicate_high (2131165656) is one below iv_nav_indicate (2131165657), even though it
	 * comes after it in the file. This is another case where file order and numeric order
	 * disagree.
	 */
	public static final int iv_nav_indicate = 2131165657;
	public static final int iv_nav_indicate_high = 2131165656;
	public static final int iv_praise = 2131165634;
	public static final int iv_prompt = 2131165273;
	public static final int iv_rect = 2131165651;
	public static final int iv_scan = 2131165652;
	public static final int iv_shop_icon = 2131165695;
	public static final int keyboardLisLayout = 2131165461;
	public static final int lay_down = 2131165190;
	public static final int left = 2131165187;
	public static final int liOnclick = 2131165480;
	public static final int light_top_view = 2131165655;
	public static final int list = 2131165213;
	public static final int list_container = 2131165210;
	public static final int ll_find = 2131165673;
	public static final int ll_home = 2131165670;
	public static final int ll_hot = 2131165382;
	public static final int ll_little = 2131165384;
	public static final int ll_market_services = 2131165222;
	public static final int ll_mine = 2131165676;
	public static final int ll_more = 2131165679;
	public static final int ll_nav_holder_bottom = 2131165658;
	public static final int ll_praise = 2131165633;
	public static final int loc = 2131165233;
	public static final int locate = 2131165211;
	public static final int login_backImg = 2131165264;
	public static final int login_container = 2131165322;
	public static final int login_forgetPsdTxt = 2131165268;
	public static final int login_userImg = 2131165265;
	public static final int login_userLoginBtn = 2131165269;
	public static final int login_userNamEdt = 2131165266;
	public static final int login_userPsdEdt = 2131165267;
	public static final int login_userRegistBtn = 2131165270;
	public static final int lv = 2131165417;
	public static final int main_content = 2131165337;
	public static final int main_title = 2131165277;
	public static final int map = 2131165216;
	public static final int mapView = 2131165279;
	public static final int map_bottom_menu = 2131165288;
	public static final int map_container = 2131165215;
	public static final int map_floors = 2131165281;
	public static final int map_inShopContainer = 2131165699;
	public static final int map_navigationContainer = 2131165698;
	public static final int map_pubs_point = 2131165701;
	public static final int map_querylist = 2131165290;
	public static final int map_searchData = 2131165292;
	public static final int map_shopNameText = 2131165697;
	public static final int map_shopicon = 2131165696;
	public static final int map_tans = 2131165703;
	public static final int map_zoomIn = 2131165284;
	public static final int map_zoomOut = 2131165283;
	public static final int mapmore = 2131165728;
	public static final int mapmwv = 2131165291;
	public static final int mapsearch_itemShopDescTxt = 2131165563;
	public static final int mapsearch_itemShopFloorTxt = 2131165562;
	public static final int mapsearch_itemShopIcon_Container = 2131165560;
	public static final int mapsearch_itemShopLocateTxt = 2131165561;
	public static final int mapsearch_itemShopNamTxt = 2131165559;
	public static final int mapsearch_itemcollect = 2131165556;
	/**
	 * The mapsearch_ constants run from itemcollect at 2131165556 to itemShopDescTxt at
	 * 2131165563. mapswipe (2131165555) sits just before them, and find_item_logo (2131165564)
	 * just after.
	 */
	public static final int mapsearch_itemshopIcon = 2131165558;
	public static final int mapswipe = 2131165555;
	public static final int maptouch = 2131165278;
	public static final int market_address = 2131165307;
	public static final int market_bm = 2131165298;
	public static final int market_desc = 2131165217;
	public static final int market_image = 2131165303;
	public static final int market_list = 2131165296;
	public static final int market_name = 2131165304;
	public static final int market_route = 2131165305;
	public static final int market_sevice_time = 2131165306;
	public static final int menu = 2131165648;
	public static final int menu_conatainer = 2131165649;
	public static final int message_web = 2131165472;
	public static final int more_cancleTxt = 2131165495;
	public static final int more_gridview = 2131165639;
	public static final int more_icon = 2131165597;
	public static final int more_jinbiTxt = 2131165450;
	public static final int more_qqContainer = 2131165490;
	public static final int more_sinaContainer = 2131165494;
	public static final int more_switchBtn = 2131165367;
	public static final int more_text = 2131165598;
	public static final int more_view = 2131165299;
	public static final int more_weixinContainer = 2131165489;
	public static final int more_wenxinquanContainer = 2131165493;
	public static final int msgClose = 2131165315;
	public static final int msgpoint = 2131165294;
	public static final int msgpoint_answerTxt = 2131165604;
	public static final int msgpoint_contentTxt = 2131165607;
	public static final int msgpoint_dateTxt = 2131165606;
	public static final int msgpoint_fromNameTxt = 2131165603;
	public static final int msgpoint_img = 2131165602;
	public static final int msgpoint_inputEdt = 2131165317;
	public static final int msgpoint_send = 2131165318;
	public static final int msgpoint_toNameTxt = 2131165605;
	public static final int msgswipe = 2131165599;
	public static final int mwv = 2131165225;
	/**
	 * The mytask_ names are spread from 2131165319 (titleContainer) to 2131165616 (third). Code
	 * that groups these views has to list each constant. Testing a value range would also pick up
	 * unrelated fields.
	 */
	public static final int myTask_Data = 2131165334;
	public static final int my_message_point = 2131165453;
	public static final int mycollect_checkCb = 2131165545;
	public static final int mytask_clickRefreshContainer = 2131165333;
	public static final int mytask_friendImg = 2131165325;
	public static final int mytask_frist = 2131165608;
	public static final int mytask_installImg = 2131165321;
	public static final int mytask_loadingContainer = 2131165332;
	public static final int mytask_loginImg = 2131165323;
	public static final int mytask_pinglunImg = 2131165329;
	public static final int mytask_second = 2131165614;
	public static final int mytask_shareImg = 2131165327;
	public static final int mytask_third = 2131165616;
	public static final int mytask_titleContainer = 2131165319;
	public static final int mytask_xinshangImg = 2131165331;
	public static final int mywords_listview = 2131165336;
	public static final int navigationContainer = 2131165702;
	public static final int nodataImg = 2131165426;
	public static final int notEnoughContainer = 2131165665;
	public static final int notEnoughEarn = 2131165667;
	public static final int notEnoughOk = 2131165666;
	public static final int notused_list = 2131165524;
	public static final int overdeu_list = 2131165525;
	public static final int page_tabs = 2131165260;
	public static final int pager = 2131165238;
	public static final int panorama_title_backBtn = 2131165339;
	public static final int panorama_title_sensor_rotation_btn = 2131165341;
	public static final int pb_prompt = 2131165488;
	public static final int phonelogin_phoneEdt = 2131165343;
	public static final int phonelogin_phoneFinsh = 2131165346;
	public static final int phonelogin_title = 2131165342;
	public static final int phonelogin_validNumEdt = 2131165344;
	public static final int phonelogin_validTxt = 2131165345;
	public static final int pinglun_container = 2131165328;
	public static final int preview = 2131165289;
	/**
	 * progress (2131165474), progress_message (2131165473), progress_number (2131165476) and
	 * progress_percent (2131165475) together fill 2131165473 through 2131165476. Their numeric
	 * order is message, progress, percent, number.
	 */
	public static final int progress = 2131165474;
	public static final int progress_message = 2131165473;
	public static final int progress_number = 2131165476;
	public static final int progress_percent = 2131165475;
	public static final int pull_out = 2131165191;
	public static final int qiehuan = 2131165282;
	public static final int recycle_img = 2131165624;
	public static final int recycle_jifenTxt = 2131165626;
	public static final int recycle_nameTxt = 2131165625;
	public static final int regist_confirmpsdEdt = 2131165521;
	public static final int regist_emailEdt = 2131165519;
	public static final int regist_finshregistBtn = 2131165522;
	public static final int regist_phoneEdt = 2131165526;
	public static final int regist_phoneFinsh = 2131165528;
	public static final int regist_psdEdt = 2131165520;
	public static final int regist_validNumEdt = 2131165527;
	public static final int resetpsd_finshContainer = 2131165350;
	public static final int resetpsd_unfinshContainer = 2131165348;
	public static final int resetpsd_view = 2131165347;
	public static final int restpsd_emailEdt = 2131165349;
	public static final int restpsd_finshBtn = 2131165351;
	public static final int right = 2131165188;
	public static final int scan = 2131165244;
	public static final int score_add = 2131165498;
	public static final int score_desc = 2131165499;
	public static final int score_image = 2131165497;
	public static final int score_name = 2131165627;
	public static final int score_num = 2131165629;
	public static final int score_time = 2131165628;
	/**
	 * scratch_container (2131165357) and scratch_control_container (2131165359) are two apart,
	 * with v_guagua at 2131165358 between them.
	 */
	public static final int scratch_container = 2131165357;
	public static final int scratch_control_container = 2131165359;
	public static final int search_c = 2131165246;
	public static final int search_container = 2131165229;
	public static final int search_history_clear = 2131165641;
	public static final int search_history_list = 2131165640;
	public static final int search_list = 2131165297;
	public static final int search_view = 2131165226;
	public static final int select_list_view = 2131165365;
	public static final int select_title_view = 2131165364;
	public static final int setting_aboutContainer = 2131165368;
	public static final int setting_cacheSizeTxt = 2131165375;
	public static final int setting_clearContainer = 2131165374;
	public static final int setting_feedBackContainer = 2131165372;
	public static final int setting_mapContainer = 2131165371;
	public static final int setting_requestContainer = 2131165373;
	public static final int setting_titleContainer = 2131165366;
	public static final int setting_updateContainer = 2131165369;
	public static final int share = 2131165410;
	public static final int shareContentEdt = 2131165377;
	public static final int shareImg = 2131165378;
	public static final int shareTitle = 2131165376;
	public static final int share_container = 2131165326;
	public static final int share_container_shark = 2131165504;
	public static final int share_icon_qq = 2131165491;
	public static final int share_icon_text = 2131165492;
	public static final int share_name = 2131165532;
	public static final int shark_num = 2131165709;
	public static final int shark_nunm_c = 2131165708;
	public static final int shark_share_f = 2131165506;
	public static final int shark_share_qz = 2131165507;
	public static final int shark_share_sina = 2131165508;
	public static final int shark_share_w = 2131165505;
	public static final int shark_view = 2131165707;
	public static final int shop_replay_layout = 2131165636;
	/**
	 * The shopmall_ constants cover 2131165418 through 2131165425 with no gap. titleContainer is
	 * the lowest and recycleData the highest.
	 */
	public static final int shopmall_jifenContainer = 2131165423;
	public static final int shopmall_jifenTxt = 2131165421;
	public static final int shopmall_moregift = 2131165424;
	public static final int shopmall_qiandaoTxt = 2131165420;
	public static final int shopmall_recycleData = 2131165425;
	public static final int shopmall_taskContainer = 2131165422;
	public static final int shopmall_titleContainer = 2131165418;
	public static final int shopmall_userNamTxt = 2131165419;
	public static final int shopwindow = 2131165694;
	public static final int spinner = 2131165442;
	public static final int splash_container = 2131165429;
	public static final int splash_splashView = 2131165430;
	public static final int splash_viewPager = 2131165431;
	public static final int success_container = 2131165663;
	public static final int surface = 2131165654;
	public static final int swipe = 2131165543;
	public static final int tabs = 2131165237;
	public static final int tadkdetail_guize = 2131165434;
	public static final int taskdetail_friendContainer = 2131165437;
	public static final int taskdetail_installContainer = 2131165435;
	public static final int taskdetail_jifen = 2131165433;
	public static final int taskdetail_loginContainer = 2131165436;
	public static final int taskdetail_pinglunContainer = 2131165440;
	public static final int taskdetail_shareContainer = 2131165439;
	/**
	 * taskdetail_titleContainer (2131165432) through taskdetail_xinshangContainer (2131165441)
	 * includes tadkdetail_guize at 2131165434. That field is spelled as written and must be
	 * referred to under that exact name.
	 */
	public static final int taskdetail_titleContainer = 2131165432;
	public static final int taskdetail_xinshangContainer = 2131165441;
	public static final int textView1 = 2131165340;
	public static final int title = 2131165300;
	public static final int titleContainer = 2131165242;
	public static final int title_Container = 2131165314;
	public static final int title_back = 2131165228;
	public static final int title_bar = 2131165308;
	public static final int title_cancle = 2131165716;
	public static final int title_centerTxt = 2131165717;
	public static final int title_leftContainer = 2131165714;
	public static final int title_leftImg = 2131165715;
	public static final int title_map = 2131165227;
	public static final int title_rightContainer = 2131165718;
	public static final int title_rightImg = 2131165719;
	public static final int title_view = 2131165706;
	public static final int titleback_container = 2131165713;
	public static final int top = 2131165189;
	public static final int tree_view = 2131165214;
	public static final int treeview_list_item_frame = 2131165647;
	public static final int treeview_list_item_image = 2131165646;
	public static final int treeview_list_item_image_layout = 2131165645;
    /**
     * The different leading whitespace on this declaration has no effect on compilation or on the
     * value 2131165685.
     */
    public static final int ts = 2131165685;
	public static final int tv = 2131165529;
	public static final int tv1 = 2131165613;
	public static final int tvMarketPlace = 2131165396;
	public static final int tv_activity_title = 2131165401;
	public static final int tv_cancel = 2131165230;
	public static final int tv_cast = 2131165263;
	public static final int tv_city = 2131165272;
	public static final int tv_collect = 2131165388;
	public static final int tv_comment_num = 2131165405;
	public static final int tv_content = 2131165312;
	public static final int tv_desc = 2131165391;
	public static final int tv_desc_title = 2131165385;
	public static final int tv_expand = 2131165392;
	public static final int tv_find = 2131165675;
	public static final int tv_flower = 2131165262;
	public static final int tv_home = 2131165672;
	public static final int tv_issue = 2131165632;
	public static final int tv_issue_comment = 2131165416;
	public static final int tv_market_bus_hours = 2131165224;
	public static final int tv_market_distance = 2131165223;
	public static final int tv_market_name = 2131165221;
	public static final int tv_more = 2131165630;
	public static final int tv_more_activity = 2131165402;
	public static final int tv_more_comment = 2131165406;
	public static final int tv_my = 2131165678;
	public static final int tv_name = 2131165570;
	public static final int tv_num = 2131165530;
	public static final int tv_phone = 2131165395;
	public static final int tv_place = 2131165575;
	public static final int tv_point = 2131165571;
	public static final int tv_praise = 2131165635;
	public static final int tv_prompt = 2131165360;
	public static final int tv_replay = 2131165631;
	public static final int tv_replay_content = 2131165637;
	public static final int tv_right = 2131165687;
	public static final int tv_rule = 2131165362;
	public static final int tv_scan = 2131165653;
	public static final int tv_score = 2131165611;
	public static final int tv_search_market = 2131165231;
	public static final int tv_time = 2131165310;
	public static final int tv_title = 2131165309;
	public static final int tv_toast = 2131165720;
	/**
	 * update_content_container, update_dialogCancle and update_dialogOk take 2131165510,
	 * 2131165511 and 2131165512. The usercenter_logout_ok and usercenter_logout_cancle values
	 * follow at 2131165513 and 2131165514.
	 */
	public static final int update_content_container = 2131165510;
	public static final int update_dialogCancle = 2131165511;
	public static final int update_dialogOk = 2131165512;
	public static final int usercenter_clearNameTgBtn = 2131165448;
	public static final int usercenter_editNameTgBtn = 2131165447;
	public static final int usercenter_logoutBtn = 2131165460;
	public static final int usercenter_logout_cancle = 2131165514;
	public static final int usercenter_logout_ok = 2131165513;
	public static final int usercenter_namContainer = 2131165445;
	public static final int usercenter_titleContainer = 2131165335;
	public static final int usercenter_userImg = 2131165444;
	public static final int usercenter_usrnameEdt = 2131165446;
	/**
	 * The userinfor_ names split into two value ranges: 2131165449 through 2131165471, and
	 * 2131165515 through 2131165517 for cameraTxt, albumTxt and cancleTxt. A single range test
	 * would not cover them all.
	 */
	public static final int userinfor_albumTxt = 2131165516;
	public static final int userinfor_cameraTxt = 2131165515;
	public static final int userinfor_cancleTxt = 2131165517;
	public static final int userinfor_clearNameTgBtn = 2131165467;
	public static final int userinfor_collect_Container = 2131165454;
	public static final int userinfor_couponContainer = 2131165458;
	public static final int userinfor_editNameTgBtn = 2131165466;
	public static final int userinfor_emailTxt = 2131165468;
	/**
	 * userinfor_famaleRbtn (2131165471) and userinfor_maleRbtn (2131165470) come right after
	 * userinfor_sexRg (2131165469). A comparison must use the field names exactly as spelled here.
	 */
	public static final int userinfor_famaleRbtn = 2131165471;	
	public static final int userinfor_maleRbtn = 2131165470;
	public static final int userinfor_mineLiuyan_Container = 2131165452;
	public static final int userinfor_minemessage_Container = 2131165455;
	public static final int userinfor_prizeContainer = 2131165449;
	public static final int userinfor_resetpsd_Container = 2131165459;
	public static final int userinfor_sexRg = 2131165469;
	public static final int userinfor_titleBack = 2131165462;
	public static final int userinfor_userImg = 2131165463;
	public static final int userinfor_usmContainer = 2131165464;
	public static final int userinfor_usrinformation_container = 2131165451;
	public static final int userinfor_usrniclnameEdt = 2131165465;
	public static final int v_choice_market = 2131165220;
	public static final int v_enter_mall = 2131165574;
	public static final int v_guagua = 2131165358;
	public static final int v_home_menu = 2131165669;
	public static final int v_indicate_left = 2131165644;
	public static final int v_market_desc = 2131165218;
	public static final int v_score_board = 2131165683;
	public static final int v_shark_view = 2131165201;
	public static final int v_show_more = 2131165601;
	public static final int v_show_score = 2131165356;
	public static final int v_tbv = 2131165203;
	public static final int v_title = 2131165295;
	public static final int ver_point = 2131165370;
	public static final int vg_phone = 2131165394;
	public static final int view_image_vp = 2131165692;
	public static final int view_pager = 2131165261;
	public static final int view_piont_c = 2131165693;
	public static final int vp = 2131165681;
	public static final int wave = 2131165617;
	public static final int xinshang_container = 2131165330;
	public static final int xlist = 2131165235;
	/**
	 * The xlistview_footer_ values are 2131165710 through 2131165712, and the xlistview_header_
	 * values are 2131165721 through 2131165726. The two groups are separated by the title_
	 * constants (2131165713 to 2131165719) and tv_toast (2131165720).
	 */
	public static final int xlistview_footer_content = 2131165710;
	public static final int xlistview_footer_hint_textview = 2131165712;
	public static final int xlistview_footer_progressbar = 2131165711;
	public static final int xlistview_header_arrow = 2131165725;
	public static final int xlistview_header_content = 2131165721;
	public static final int xlistview_header_hint_textview = 2131165723;
	public static final int xlistview_header_progressbar = 2131165726;
	public static final int xlistview_header_text = 2131165722;
	public static final int xlistview_header_time = 2131165724;
	/**
	 * Every value in the class is a positive int near 2131165000, well below Integer.MAX_VALUE
	 * (2147483647). None can equal a negative sentinel such as -1, so a comparison with -1 never
	 * matches any of these fields.
	 */
	public static final int xlv = 2131165412;
}
