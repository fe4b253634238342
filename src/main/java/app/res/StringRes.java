/*
 * Maps string names to fixed int constants in the same two styles as the layout constants. Most
 * are initialized where they are declared, and the compiler inlines them into the code that reads
 * them. Six are assigned in the static block and are read from the field at run time.
 */
package app.res;

public final class StringRes {
    /**
     * This is a blank final whose value, 2131755038, is set in the static block. A change to that
     * number reaches readers without recompiling them. A change to an inline constant such as
     * back_button_label reaches a reader only once that reader is recompiled.
     */
    public static final int alarm_sound_default;
    public static final int alert_dialog_dont_show_me_again;
    public static final int back_button_label = 2131755060;
    public static final int capital_off = 2131755126;
    public static final int capital_on = 2131755127;
    public static final int date_picker_dialog_title = 2131755172;
    public static final int next_button_label = 2131755294;
    public static final int notification_sound_default;
    public static final int ringtone_default;
    public static final int ringtone_picker_title;
    public static final int ringtone_silent;
    public static final int ringtone_unknown = 2131755337;
    public static final int skip_button_label = 2131755389;
    public static final int status_bar_notification_info_overflow = 2131755404;
    public static final int tic_appbar_scrolling_view_behavior = 2131755439;
    public static final int tic_font_family_body_1_ticwear = 2131755440;
    public static final int tic_font_family_body_2_ticwear = 2131755441;
    public static final int tic_font_family_button_ticwear = 2131755442;
    public static final int tic_font_family_caption_ticwear = 2131755443;
    public static final int tic_font_family_headline_ticwear = 2131755444;
    public static final int tic_font_family_menu_ticwear = 2131755445;
    public static final int tic_font_family_subhead_ticwear = 2131755446;
    public static final int tic_font_family_ticwear = 2131755447;
    public static final int tic_font_family_title_ticwear = 2131755448;
    public static final int tic_svg_btn_check_on = 2131755449;
    public static final int tic_svg_btn_enter = 2131755450;
    public static final int tic_svg_btn_radio_on = 2131755451;
    public static final int tic_svg_btn_switch_off = 2131755452;
    public static final int tic_svg_btn_switch_on = 2131755453;
    public static final int tic_svg_btn_two_state_bg = 2131755454;
    public static final int tic_svg_btn_two_state_half_bg = 2131755455;
    public static final int tic_svg_btn_two_state_zero_bg = 2131755456;
    public static final int time_picker_dialog_title = 2131755476;

    static {
        // These assignments run once, in this order, when the class is initialized. Reading only
        // inline constants does not start that initialization.
        alarm_sound_default = 2131755038;
        alert_dialog_dont_show_me_again = 2131755040;
        notification_sound_default = 2131755303;
        ringtone_default = 2131755334;
        ringtone_picker_title = 2131755335;
        ringtone_silent = 2131755336;
    }
}
