/*
 * Maps layout names to resource IDs of the form 0x7f03NNNN, the kind of value passed to
 * Activity.setContentView or LayoutInflater.inflate. All 133 fields share the type byte 0x03, and
 * unlike the color and dimension tables their entry indexes follow source order exactly: the first
 * field, actionbar_item, is 0x0000 and each later field adds one, up to xlistview_header at
 * 0x0084. A field's index therefore equals its position in the list, counting from zero.
 */
package cn.evsavan;

/**
 * The values are compile-time constants, so they are inlined into callers and can serve as case
 * labels in a switch over a layout ID; no two fields share a value, since the 133 indexes 0x00 to
 * 0x84 are consecutive.
 */
public final class R$layout {
    /**
     * actionbar_item takes index 0, the only entry before the activity_ group.
     */
    public static final int actionbar_item = 0x7f030000;
    /**
     * The activity_ group spans indexes 0x01 to 0x36, 54 entries, from activity_about to
     * activity_web.
     */
    public static final int activity_about = 0x7f030001;
    public static final int activity_account = 0x7f030002;
    public static final int activity_bazaar = 0x7f030003;
    public static final int activity_calling = 0x7f030004;
    public static final int activity_calllog = 0x7f030005;
    public static final int activity_checkin = 0x7f030006;
    public static final int activity_comment = 0x7f030007;
    public static final int activity_contactdetail = 0x7f030008;
    public static final int activity_dball = 0x7f030009;
    public static final int activity_dballprecord = 0x7f03000a;
    public static final int activity_dballrecord = 0x7f03000b;
    public static final int activity_dialog = 0x7f03000c;
    public static final int activity_displaycall = 0x7f03000d;
    public static final int activity_downloadfile = 0x7f03000e;
    public static final int activity_exchange = 0x7f03000f;
    public static final int activity_explain = 0x7f030010;
    public static final int activity_findpwd = 0x7f030011;
    public static final int activity_gambit = 0x7f030012;
    public static final int activity_goodsdetail = 0x7f030013;
    public static final int activity_guides = 0x7f030014;
    public static final int activity_home = 0x7f030015;
    public static final int activity_island = 0x7f030016;
    public static final int activity_kefu = 0x7f030017;
    public static final int activity_login = 0x7f030018;
    public static final int activity_luckbet = 0x7f030019;
    public static final int activity_luckbetgame = 0x7f03001a;
    /**
     * Worked example: activity_main is 0x7f03001b, entry index 27, and sits exactly 27 fields
     * below actionbar_item, matching the position rule.
     */
    public static final int activity_main = 0x7f03001b;
    public static final int activity_msg = 0x7f03001c;
    public static final int activity_rank = 0x7f03001d;
    public static final int activity_rebind = 0x7f03001e;
    public static final int activity_rebind_valid = 0x7f03001f;
    public static final int activity_recharge = 0x7f030020;
    public static final int activity_rechargecard = 0x7f030021;
    public static final int activity_recommend = 0x7f030022;
    public static final int activity_recommendadd = 0x7f030023;
    public static final int activity_sendgambit = 0x7f030024;
    public static final int activity_setpwd = 0x7f030025;
    public static final int activity_setting = 0x7f030026;
    public static final int activity_share = 0x7f030027;
    public static final int activity_singlepane_empty = 0x7f030028;
    public static final int activity_splash = 0x7f030029;
    public static final int activity_swipe = 0x7f03002a;
    public static final int activity_taobazrecord = 0x7f03002b;
    public static final int activity_taobet = 0x7f03002c;
    public static final int activity_taofuhaobang = 0x7f03002d;
    public static final int activity_taoluckbet_fuhaobang = 0x7f03002e;
    public static final int activity_taomarket = 0x7f03002f;
    public static final int activity_taopull = 0x7f030030;
    public static final int activity_taotribe = 0x7f030031;
    public static final int activity_treasure = 0x7f030032;
    public static final int activity_upgradegift = 0x7f030033;
    public static final int activity_useraddress = 0x7f030034;
    public static final int activity_vip = 0x7f030035;
    public static final int activity_web = 0x7f030036;
    /**
     * cities_layout (0x37) and country_layout (0x38) follow the activity_ group with no gap.
     */
    public static final int cities_layout = 0x7f030037;
    public static final int country_layout = 0x7f030038;
    /**
     * The eight dialog_ entries occupy 0x39 to 0x40; dialog_twoitem, the last of them, is index
     * 64.
     */
    public static final int dialog_base = 0x7f030039;
    public static final int dialog_bottom = 0x7f03003a;
    public static final int dialog_game = 0x7f03003b;
    public static final int dialog_luckbet = 0x7f03003c;
    public static final int dialog_new_user = 0x7f03003d;
    public static final int dialog_taopull = 0x7f03003e;
    public static final int dialog_textview = 0x7f03003f;
    public static final int dialog_twoitem = 0x7f030040;
    /**
     * Three fragment_ entries take 0x41 to 0x43.
     */
    public static final int fragment_contact = 0x7f030041;
    public static final int fragment_dial = 0x7f030042;
    public static final int fragment_home = 0x7f030043;
    /**
     * The include_ group holds twelve entries, 0x44 to 0x4f, ending with include_tower.
     */
    public static final int include_activity_dialpad = 0x7f030044;
    public static final int include_activity_kefu = 0x7f030045;
    public static final int include_activity_nullpro = 0x7f030046;
    public static final int include_activity_title = 0x7f030047;
    public static final int include_buy_item = 0x7f030048;
    public static final int include_dialog_buy = 0x7f030049;
    public static final int include_dialog_progress = 0x7f03004a;
    public static final int include_dialog_textview = 0x7f03004b;
    public static final int include_guide = 0x7f03004c;
    public static final int include_header_contactlist = 0x7f03004d;
    public static final int include_rank_item = 0x7f03004e;
    public static final int include_tower = 0x7f03004f;
    /**
     * The item_ group runs from 0x50 to 0x67, 24 entries; item_msg (0x5e) comes before
     * item_msg_detail (0x5f) because a name that is a prefix of another sorts first.
     */
    public static final int item_autoregist_nitification = 0x7f030050;
    public static final int item_blueball = 0x7f030051;
    public static final int item_calllog_list = 0x7f030052;
    public static final int item_charge_meal = 0x7f030053;
    public static final int item_checkin_gridview = 0x7f030054;
    public static final int item_contact_list = 0x7f030055;
    public static final int item_contactcall_detail = 0x7f030056;
    public static final int item_dballhistory = 0x7f030057;
    public static final int item_dballprecord = 0x7f030058;
    public static final int item_download_list = 0x7f030059;
    public static final int item_download_notify = 0x7f03005a;
    public static final int item_filter_list = 0x7f03005b;
    public static final int item_goods = 0x7f03005c;
    public static final int item_list_letter = 0x7f03005d;
    public static final int item_msg = 0x7f03005e;
    public static final int item_msg_detail = 0x7f03005f;
    public static final int item_mylistview = 0x7f030060;
    public static final int item_myspinner = 0x7f030061;
    public static final int item_pic = 0x7f030062;
    public static final int item_recom_btn = 0x7f030063;
    public static final int item_share = 0x7f030064;
    public static final int item_taodball_xiazhumsg = 0x7f030065;
    public static final int item_taofuhaobang = 0x7f030066;
    public static final int item_upgrade_gift = 0x7f030067;
    /**
     * Five list_item_ entries take 0x68 to 0x6c.
     */
    public static final int list_item_gambitdetail = 0x7f030068;
    public static final int list_item_luckbet_tables = 0x7f030069;
    public static final int list_item_taobazshop = 0x7f03006a;
    public static final int list_item_taobuluo = 0x7f03006b;
    public static final int list_item_taoluckbet_fuhaobang = 0x7f03006c;
    /**
     * navigation_list_item through slide_menu_content fill 0x6d to 0x72, six entries outside any
     * larger prefix group.
     */
    public static final int navigation_list_item = 0x7f03006d;
    public static final int pager_tab_title = 0x7f03006e;
    public static final int pop_home_more = 0x7f03006f;
    public static final int pop_home_set = 0x7f030070;
    public static final int slide_menu = 0x7f030071;
    public static final int slide_menu_content = 0x7f030072;
    /**
     * The umeng_bak_ entries (0x73 to 0x76) and umeng_socialize_ entries (0x77 to 0x82) together
     * make sixteen consecutive IDs.
     */
    public static final int umeng_bak_at_list = 0x7f030073;
    public static final int umeng_bak_at_list_item = 0x7f030074;
    public static final int umeng_bak_platform_item_simple = 0x7f030075;
    public static final int umeng_bak_platform_selector_dialog = 0x7f030076;
    public static final int umeng_socialize_at_overlay = 0x7f030077;
    public static final int umeng_socialize_base_alert_dialog = 0x7f030078;
    public static final int umeng_socialize_comment_more = 0x7f030079;
    public static final int umeng_socialize_composer_header = 0x7f03007a;
    public static final int umeng_socialize_failed_load_page = 0x7f03007b;
    public static final int umeng_socialize_full_alert_dialog_item = 0x7f03007c;
    public static final int umeng_socialize_full_curtain = 0x7f03007d;
    public static final int umeng_socialize_oauth_dialog = 0x7f03007e;
    public static final int umeng_socialize_pull_to_refresh_header = 0x7f03007f;
    public static final int umeng_socialize_simple_spinner_item = 0x7f030080;
    public static final int umeng_socialize_titile_bar = 0x7f030081;
    public static final int umeng_socialize_ucenter_platform_item = 0x7f030082;
    /**
     * xlistview_footer and xlistview_header close the table at 0x83 and 0x84, the highest index in
     * use here.
     */
    public static final int xlistview_footer = 0x7f030083;
    public static final int xlistview_header = 0x7f030084;
}
