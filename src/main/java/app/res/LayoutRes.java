/*
 * Holds a fixed set of named int constants, one for each layout name, which other code passes
 * around as identifiers. Most fields are compile-time constants, and the compiler copies their
 * values into any code that reads them. The rest are blank finals assigned in the static block, so
 * reads of those go through the field at run time and first trigger this class's static
 * initialization. The class has no methods and no mutable state, so callers have no call order to
 * keep.
 */
package app.res;

/**
 * Final, so no subclass can add or hide constants, and every field is public static final.
 */
public final class LayoutRes {
    public static final int alert_dialog_icon_buttons = 2131558410;
    public static final int alert_dialog_text_buttons = 2131558411;
    /**
     * This field is declared without a value, so it is not a constant variable and cannot be used
     * as a switch case label or an annotation value. Its value, 2131558412, comes from the static
     * block below.
     */
    public static final int alert_dialog_ticwear;
    public static final int confirm_dialog_ticwear = 2131558417;
    public static final int date_picker_ticwear;
    public static final int dialog_date_picker = 2131558423;
    public static final int dialog_datetime_picker = 2131558424;
    public static final int dialog_number_picker;
    public static final int dialog_time_picker = 2131558426;
    public static final int list_content_ticklable = 2131558444;
    public static final int menu_floating_layout_ticwear = 2131558445;
    public static final int menu_item_view_ticwear;
    public static final int menu_list_item_close_ticwear;
    public static final int menu_list_item_view_ticwear;
    public static final int notification_action = 2131558452;
    public static final int notification_action_tombstone = 2131558453;
    public static final int notification_template_custom_big = 2131558460;
    public static final int notification_template_icon_group = 2131558461;
    public static final int notification_template_part_chronometer = 2131558465;
    public static final int notification_template_part_time = 2131558466;
    public static final int number_picker_ticwear;
    public static final int number_picker_with_selector_wheel_ticwear = 2131558468;
    public static final int preference_activity_list_layout = 2131558470;
    public static final int preference_centered_ticwear = 2131558471;
    public static final int preference_fragment_list_layout = 2131558472;
    public static final int preference_information_ticwear = 2131558473;
    public static final int preference_list_content = 2131558474;
    public static final int preference_list_content_single = 2131558475;
    public static final int preference_list_fragment;
    public static final int preference_ticwear;
    public static final int preference_volume = 2131558478;
    public static final int preference_widget_checkbox = 2131558479;
    public static final int preference_widget_enter = 2131558480;
    public static final int preference_widget_switch = 2131558481;
    public static final int select_dialog_item_ticwear = 2131558483;
    public static final int select_dialog_multichoice_ticwear = 2131558484;
    public static final int select_dialog_singlechoice_ticwear;
    public static final int select_dialog_ticwear;
    public static final int swipe_todo_view_ticwear = 2131558495;
    public static final int tic_view_document;
    public static final int time_picker_ticwear;
    public static final int volume_bar_ticwear;

    static {
        // Each blank final above must be assigned exactly once in this block, or the class will
        // not compile. A dropped or duplicated assignment is a compile error, not a silent default
        // of zero.
        alert_dialog_ticwear = 2131558412;
        date_picker_ticwear = 2131558421;
        dialog_number_picker = 2131558425;
        menu_item_view_ticwear = 2131558446;
        menu_list_item_close_ticwear = 2131558447;
        menu_list_item_view_ticwear = 2131558448;
        number_picker_ticwear = 2131558467;
        preference_list_fragment = 2131558476;
        preference_ticwear = 2131558477;
        select_dialog_singlechoice_ticwear = 2131558485;
        select_dialog_ticwear = 2131558486;
        tic_view_document = 2131558496;
        time_picker_ticwear = 2131558497;
        volume_bar_ticwear = 2131558523;
    }
}
