/*
 * Holds int constants that identify string resources, grouped by topic under short comments; the
 * class is final and contains nothing else. Each field is a compile-time constant, so Java copies
 * its value into every class that reads it, and those classes must be recompiled if a value here
 * changes. Across the whole file no two constants share a value, and the values rise with the
 * alphabetical order of the names. The fields, however, are declared in topic order, so
 * neighbouring lines often do not hold neighbouring numbers.
 */
package app.res.ids;

/**
 * <p>
 * 保存字符串资源 ID。
 */
public final class ResourceIds {

    // a11y
    public final static int a11y_no_data = 2131755008;
    /**
     * The three a11y IDs take the consecutive values 2131755008 to 2131755010, one for each name.
     */
    public final static int a11y_no_permission = 2131755009;
    public final static int a11y_template_range = 2131755010;

    // action
    public final static int action_setting = 2131755020;
    /**
     * action_setting is declared first yet holds the group's highest value. The nine action IDs
     * fill 2131755012 to 2131755020 with no gap, in alphabetical order of suffix, from confirm at
     * the low end to setting at the top.
     */
    public final static int action_delete = 2131755013;
    public final static int action_reset = 2131755019;
    public final static int action_confirm = 2131755012;
    public final static int action_detail = 2131755014;
    public final static int action_reply = 2131755018;
    public final static int action_navigation = 2131755016;
    public final static int action_dial_phone = 2131755015;
    public final static int action_open_on_phone = 2131755017;

    // aw_companion
    public final static int app_store_android_china = 2131755045;
    /**
     * The three app store IDs are consecutive, 2131755045 to 2131755047, in the order
     * android_china, android_oversea, ios.
     */
    public final static int app_store_android_oversea = 2131755046;
    public final static int app_store_ios = 2131755047;

    // common
    public static final int confirm_btn = 2131755160;
    /**
     * confirm_btn, common_btn_confirm (2131755130) and action_confirm (2131755012) are three
     * distinct IDs. The same holds for cancel_btn, common_btn_cancel and generic_cancel
     * (2131755100, 2131755129, 2131755217). Using one in place of another selects a different
     * string resource.
     */
    public static final int cancel_btn = 2131755100;
    public static final int generic_cancel = 2131755217;
    public final static int are_you_sure = 2131755048;
    public final static int service_foreground = 2131755343;
    public final static int capability_fitness_band_sport = 2131755106;
    /**
     * The 25 capability_ constants fill 2131755101 through 2131755125 with no gap, so their
     * declared order differs from their numeric order. For example, capability_fitness_band_sport
     * above is 2131755106, while this line's capability_account_fork is 2131755101.
     */
    public final static int capability_account_fork = 2131755101;
    public final static int capability_privacy_cloud_sync = 2131755120;
    public final static int capability_fitness_cloud_sync = 2131755107;
    public final static int capability_health_cloud_sync = 2131755114;
    public final static int capability_health_direct_mms = 2131755116;
    public final static int capability_fitness_hr_warning = 2131755109;
    public final static int capability_health_hr_warning = 2131755117;
    public final static int capability_heart_tracking = 2131755119;
    public final static int capability_beijinghutong_bus = 2131755102;
    public final static int capability_chengdu_bus = 2131755104;
    public final static int capability_shanghai_bus = 2131755121;
    public final static int capability_wuhan_bus = 2131755124;
    public final static int capability_yangchenghutong_bus = 2131755125;
    public final static int capability_health_protocol_v2 = 2131755118;
    public final static int capability_fitness_protocol_v2 = 2131755110;
    public final static int capability_sleep_cloud_sync = 2131755123;
    public final static int capability_sleep_application = 2131755122;
    public final static int capability_fitness_auto_start = 2131755105;
    public final static int capability_health_auto_motion = 2131755112;
    public final static int capability_health_bind_wechat_sport = 2131755113;
    public final static int capability_health_data_reply = 2131755115;
    public final static int capability_fitness_compressed_data = 2131755108;
    public final static int capability_ble_heartbeat = 2131755103;
    public final static int capability_fitness_swimming = 2131755111;
    /**
     * common_open_on_phone (2131755149) is a different resource from open_on_phone_button
     * (2131755307) further down.
     */
    public final static int common_open_on_phone = 2131755149;
    public final static int common_check_on_phone = 2131755132;
    public final static int common_no_bt_connect = 2131755148;
    public final static int common_signin_button_text = 2131755150;
    public final static int common_signin_button_text_long = 2131755151;
    public final static int common_btn_confirm = 2131755130;
    public final static int common_btn_cancel = 2131755129;
    public final static int common_btn_ok = 2131755131;
    public final static int common_switch_off = 2131755152;
    public final static int common_switch_on = 2131755153;

    /**
     * The three open_on_phone_ IDs are consecutive: button 2131755307, failed 2131755308, success
     * 2131755309. Numerically, failed sits between the other two.
     */
    public final static int open_on_phone_button = 2131755307;
    public final static int open_on_phone_success = 2131755309;
    public final static int open_on_phone_failed = 2131755308;
    public final static int watch_capability_sensor_tic_motion = 2131755519;

    // gms error dialog
    public final static int common_google_play_services_unknown_issue = 2131755141;
    /**
     * The 15 Google Play services dialog IDs cover 2131755133 to 2131755147 with no gap. Enable,
     * install and update each have a button, a text and a title entry.
     */
    public final static int common_google_play_services_unsupported_text = 2131755142;
    public final static int common_google_play_services_updating_text = 2131755146;
    public final static int common_google_play_services_update_title = 2131755145;
    public final static int common_google_play_services_update_text = 2131755144;
    public final static int common_google_play_services_wear_update_text = 2131755147;
    public final static int common_google_play_services_update_button = 2131755143;
    public final static int common_google_play_services_enable_title = 2131755135;
    public final static int common_google_play_services_enable_text = 2131755134;
    public final static int common_google_play_services_enable_button = 2131755133;
    public final static int common_google_play_services_install_title = 2131755138;
    public final static int common_google_play_services_install_text = 2131755137;
    public final static int common_google_play_services_install_button = 2131755136;
    public final static int common_google_play_services_notification_channel_name = 2131755139;
    public final static int common_google_play_services_notification_ticker = 2131755140;

    // complication
    public final static int complicationDrawable_noDataText = 2131755157;
    /**
     * complicationDrawable_ IDs run from 2131755157 to 2131755159 in the order noDataText,
     * textTypeface, titleTypeface, so textTypeface is one below titleTypeface even though it is
     * declared after it.
     */
    public final static int complicationDrawable_titleTypeface = 2131755159;
    public final static int complicationDrawable_textTypeface = 2131755158;

    // 数字格式
    public static final int heart_unit = 2131755261;
    /**
     * distance_formatter_miles (2131755180) is a separate resource, one above distance_formatter
     * (2131755179). Choosing between the two is left to callers.
     */
    public static final int distance_formatter = 2131755179;
    public static final int distance_formatter_miles = 2131755180;
    public static final int calore_formatter = 2131755098;

    //simplify
    public static final int simplfy_hour = 2131755384;
    /**
     * The hour and minute entries are adjacent values, 2131755384 and 2131755385.
     */
    public static final int simplfy_minute = 2131755385;

    // report error
    public static final int tts_error = 2131755484;
    /**
     * tts_init_failed (2131755485) directly follows tts_error (2131755484).
     */
    public static final int tts_init_failed = 2131755485;

    // common components
    public static final int alert_dialog_dont_show_me_again = 2131755040;
    /**
     * capital_off and capital_on (2131755126, 2131755127) are distinct from common_switch_off and
     * common_switch_on (2131755152, 2131755153) and from tic_svg_btn_switch_off and
     * tic_svg_btn_switch_on (2131755452, 2131755453).
     */
    public static final int capital_off = 2131755126;
    public static final int capital_on = 2131755127;
    public static final int navigation_drawer_content_description = 2131755293;
    public static final int notification_sound_default = 2131755303;
    public static final int alarm_sound_default = 2131755038;

    public static final int android_wear_name = 2131755042;

    public static final int session_action_login = 2131755344;
    public static final int session_invalid_notify = 2131755345;

    public final static int privacy_settings = 2131755332;
    /**
     * The four ticwatch companion name IDs span 2131755458 to 2131755461. Numerically the order is
     * aw china, aw oversea, tw china, tw oversea, which differs from the declaration order.
     */
    public final static int ticwatch_aw_companion_name_china = 2131755458;
    public final static int ticwatch_tw_companion_name_china = 2131755460;
    public final static int ticwatch_aw_companion_name_oversea = 2131755459;
    public final static int ticwatch_tw_companion_name_oversea = 2131755461;
    public final static int companion_android_no_exist = 2131755154;
    public final static int companion_ios_no_exist = 2131755156;


    public final static int privacy_app_version_too_old = 2131755324;

    /**
     * The seven privacy_item_ IDs cover 2131755325 to 2131755331. privacy_item_motion, declared
     * separately below, is 2131755329 inside that run, and privacy_settings follows at 2131755332.
     */
    public final static int privacy_item_data_sync = 2131755326;
    public final static int privacy_item_calendar = 2131755325;
    public final static int privacy_item_step_sharing = 2131755331;
    public final static int privacy_item_gps = 2131755327;
    public final static int privacy_item_step = 2131755330;
    public final static int privacy_item_heart_rate = 2131755328;

    public final static int privacy_item_motion = 2131755329;

    /**
     * companion_android_no_login takes 2131755155, between companion_android_no_exist (2131755154)
     * and companion_ios_no_exist (2131755156), although it is declared apart from them.
     */
    public final static int companion_android_no_login = 2131755155;

    public final static int alert_4g_title = 2131755039;
    public final static int cellular_data_usage_tips = 2131755128;
    public final static int upgrade_notify_companion = 2131755511;
    public final static int lose_data_description = 2131755289;

    /**
     * The nine tic_font_family_ IDs cover 2131755440 to 2131755448 in alphabetical order: body_1,
     * body_2, button, caption, headline, menu, subhead, then tic_font_family_ticwear and
     * title_ticwear.
     */
    public final static int tic_font_family_title_ticwear = 2131755448;
    public final static int tic_font_family_ticwear = 2131755447;
    public final static int tic_font_family_button_ticwear = 2131755442;
    public final static int tic_font_family_menu_ticwear = 2131755445;
    public final static int tic_font_family_headline_ticwear = 2131755444;
    public final static int tic_font_family_subhead_ticwear = 2131755446;
    public final static int tic_font_family_body_1_ticwear = 2131755440;
    public final static int tic_font_family_caption_ticwear = 2131755443;
    public final static int tic_font_family_body_2_ticwear = 2131755441;

    // time difference
    public final static int time_difference_now = 2131755473;
    /**
     * The time_difference_ IDs, 2131755473 to 2131755475, are directly followed by
     * time_picker_dialog_title at 2131755476, which is declared in the picker group.
     */
    public final static int time_difference_short_days_and_hours = 2131755474;
    public final static int time_difference_short_hours_and_minutes = 2131755475;

    // buttons
    public final static int buttons_rect_left_top=2131755075;
    /**
     * The rect button-position IDs fill 2131755070 to 2131755081 (twelve values). The round ones
     * continue from 2131755082 to 2131755097 (sixteen values).
     */
    public final static int buttons_rect_left_center=2131755074;
    public final static int buttons_rect_left_bottom=2131755073;
    public final static int buttons_rect_top_left=2131755080;
    public final static int buttons_rect_top_center=2131755079;
    public final static int buttons_rect_top_right=2131755081;
    public final static int buttons_rect_right_top=2131755078;
    public final static int buttons_rect_right_center=2131755077;
    public final static int buttons_rect_right_bottom=2131755076;
    public final static int buttons_rect_bottom_right=2131755072;
    public final static int buttons_rect_bottom_center=2131755070;
    public final static int buttons_rect_bottom_left=2131755071;
    public final static int buttons_round_top_center=2131755091;
    public final static int buttons_round_center_right=2131755090;
    public final static int buttons_round_bottom_center=2131755082;
    public final static int buttons_round_center_left=2131755089;
    public final static int buttons_round_bottom_right_upper=2131755088;
    public final static int buttons_round_bottom_right_lower=2131755087;
    public final static int buttons_round_top_right_upper=2131755097;
    public final static int buttons_round_top_right_lower=2131755096;
    public final static int buttons_round_bottom_left_lower=2131755084;
    public final static int buttons_round_bottom_left_upper=2131755085;
    public final static int buttons_round_top_left_lower=2131755093;
    public final static int buttons_round_top_left_upper=2131755094;
    public final static int buttons_round_bottom_left=2131755083;
    public final static int buttons_round_bottom_right=2131755086;
    public final static int buttons_round_top_left=2131755092;
    public final static int buttons_round_top_right=2131755095;

    public final static int generic_yes=2131755218;
    /**
     * The three watch_capability_sensor_ IDs are 2131755517 to 2131755519, in the order
     * act_recognition, heart_rate, tic_motion. tic_motion is declared with the common group above.
     */
    public final static int watch_capability_sensor_heart_rate= 2131755518;
    public final static int watch_capability_sensor_act_recognition=2131755517;


    // some view condition resources
    public final static int heart_level_aerobic_long=2131755250;
    /**
     * Each _long heart level ID sits one above its short form; for example, heart_level_rest is
     * 2131755257 and heart_level_rest_long is 2131755258. The six pairs cover 2131755249 to
     * 2131755260.
     */
    public final static int heart_level_aerobic=2131755249;
    public final static int heart_level_anaerobic_long=2131755252;
    public final static int heart_level_anaerobic=2131755251;
    public final static int heart_level_dangerous_long=2131755254;
    public final static int heart_level_dangerous=2131755253;
    public final static int heart_level_fat_burn_long=2131755256;
    public final static int heart_level_fat_burn=2131755255;
    public final static int heart_level_rest_long=2131755258;
    public final static int heart_level_rest=2131755257;
    public final static int heart_level_warm_up_long=2131755260;
    public final static int heart_level_warm_up=2131755259;

    /**
     * The eight tic_svg_btn_ IDs fill 2131755449 to 2131755456 in alphabetical order of suffix,
     * from check_on up to two_state_zero_bg.
     */
    public final static int tic_svg_btn_switch_off=2131755452;
    public final static int tic_svg_btn_check_on=2131755449;
    public final static int tic_svg_btn_switch_on=2131755453;
    public final static int tic_svg_btn_radio_on=2131755451;
    public final static int tic_svg_btn_two_state_zero_bg=2131755456;
    public final static int tic_svg_btn_two_state_half_bg=2131755455;
    public final static int tic_svg_btn_two_state_bg=2131755454;
    public final static int tic_svg_btn_enter=2131755450;

    // some daily using
    public final static int account=2131755011;
    /**
     * These labels are far apart in value: back 2131755060, dismiss_overlay 2131755178, next
     * 2131755294, skip 2131755389.
     */
    public final static int back_button_label=2131755060;
    public final static int next_button_label=2131755294;
    public final static int skip_button_label=2131755389;
    public final static int dismiss_overlay_button_label=2131755178;

    // common picker
    public final static int date_picker_dialog_title=2131755172;
    /**
     * The ringtone IDs cover 2131755334 to 2131755337, with ringtone_picker_title at 2131755335,
     * between default and silent.
     */
    public final static int ringtone_picker_title=2131755335;
    public final static int time_picker_dialog_title=2131755476;
    public final static int ringtone_silent=2131755336;
    public final static int ringtone_default=2131755334;
    public final static int ringtone_unknown=2131755337;

    // at last it's a misc set
    public final static int status_bar_notification_info_overflow=2131755404;
    /**
     * tic_appbar_scrolling_view_behavior (2131755439) sits directly below the tic_font_family_
     * run, while status_bar_notification_info_overflow (2131755404) has no adjacent value anywhere
     * in the file.
     */
    public final static int tic_appbar_scrolling_view_behavior=2131755439;
}
