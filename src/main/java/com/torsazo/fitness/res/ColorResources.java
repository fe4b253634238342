/*
 * Holds color resource ids as static final int fields, each given an int literal in a single
 * static initializer. The first read of any field initializes the class and sets every field
 * together, and since the fields are final, none can change afterwards.
 */
package com.torsazo.fitness.res;

/**
 * Central registry for all Android's Color resources.
 */
public final class ColorResources {
    /**
     * These are blank finals, so each must be assigned exactly once in the static block below.
     * Adding a field without an assignment, or assigning one twice, fails to compile. Because they
     * are not initialized with constant expressions, they are not constant variables: they are
     * read at run time rather than inlined into other classes, and they cannot serve as switch
     * case labels or annotation values.
     */
    public static final int common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_default;
    public static final int common_google_signin_btn_text_dark_disabled;
    public static final int common_google_signin_btn_text_dark_focused;
    public static final int common_google_signin_btn_text_dark_pressed;
    public static final int common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_default;
    public static final int common_google_signin_btn_text_light_disabled;
    public static final int common_google_signin_btn_text_light_focused;
    public static final int common_google_signin_btn_text_light_pressed;
    public static final int common_google_signin_btn_tint;
    /**
     * Field names are used exactly as spelled, including cicle, and any code reading these fields
     * must match that spelling.
     */
    public static final int health_count_progress_bg;
    public static final int health_count_progress_cicle;
    public static final int health_count_progress_end;
    public static final int health_count_progress_start;
    public static final int health_count_text_normal;
    public static final int health_count_text_select;
    public static final int health_heart_rate_end;
    public static final int health_heart_rate_start;
    public static final int health_sleep_progress_bg;
    public static final int health_sleep_today_progress;
    public static final int health_sleep_week_progress;
    public static final int health_step_progress_bg;
    public static final int health_step_progress_cicle;
    public static final int health_step_progress_end;
    public static final int health_step_progress_start;
    public static final int health_step_text_normal;
    public static final int health_step_text_select;
    public static final int health_time_progress_bg;
    public static final int health_time_progress_cicle;
    public static final int health_time_progress_end;
    public static final int health_time_progress_start;
    public static final int health_time_text_normal;
    public static final int health_time_text_select;
    /**
     * The six heart_level fields are separate ints with no order or range implied by their
     * declaration sequence.
     */
    public static final int heart_level_aerobic;
    public static final int heart_level_anaerobic;
    public static final int heart_level_dangerous;
    public static final int heart_level_fat_burn;
    public static final int heart_level_resting;
    public static final int heart_level_warm_up;
    public static final int map_end_ready;
    public static final int map_end_search;
    public static final int map_outer_ready;
    public static final int map_outer_search;
    public static final int map_path;
    public static final int map_path_end;
    public static final int map_path_start;
    public static final int map_start;
    public static final int notification_action_color_filter;
    public static final int notification_icon_bg_color;
    public static final int notification_material_background_media_default_color;
    public static final int primary_text_default_material_dark;
    public static final int ripple_material_light;
    public static final int secondary_text_default_material_dark;
    public static final int secondary_text_default_material_light;

    static {
        // The assignments do not follow the declaration order. Each is independent, so reordering
        // them changes nothing; only the pairing of each name with its literal matters. A new
        // field needs both a declaration above and one assignment here.
        map_outer_ready = 2131099756;
        map_path_end = 2131099759;
        map_path_start = 2131099760;
        health_step_progress_cicle = 2131099728;
        common_google_signin_btn_text_light_pressed = 2131099686;
        health_count_progress_start = 2131099719;
        heart_level_anaerobic = 2131099740;
        health_heart_rate_end = 2131099722;
        health_step_progress_bg = 2131099727;
        common_google_signin_btn_text_dark_default = 2131099678;
        heart_level_warm_up = 2131099744;
        map_outer_search = 2131099757;
        common_google_signin_btn_text_light_default = 2131099683;
        primary_text_default_material_dark = 2131099768;
        common_google_signin_btn_text_light_focused = 2131099685;
        secondary_text_default_material_light = 2131099783;
        health_sleep_progress_bg = 2131099724;
        notification_icon_bg_color = 2131099764;
        heart_level_fat_burn = 2131099742;
        health_heart_rate_start = 2131099723;
        heart_level_resting = 2131099743;
        health_step_progress_start = 2131099730;
        common_google_signin_btn_text_dark_disabled = 2131099679;
        common_google_signin_btn_tint = 2131099687;
        common_google_signin_btn_text_dark_focused = 2131099680;
        common_google_signin_btn_text_dark_pressed = 2131099681;
        health_time_text_select = 2131099738;
        notification_material_background_media_default_color = 2131099765;
        ripple_material_light = 2131099778;
        health_sleep_week_progress = 2131099726;
        common_google_signin_btn_text_light_disabled = 2131099684;
        map_end_ready = 2131099754;
        map_path = 2131099758;
        common_google_signin_btn_text_light = 2131099682;
        notification_action_color_filter = 2131099763;
        health_step_text_select = 2131099732;
        health_time_progress_bg = 2131099733;
        heart_level_dangerous = 2131099741;
        health_count_text_select = 2131099721;
        health_count_text_normal = 2131099720;
        secondary_text_default_material_dark = 2131099782;
        health_step_progress_end = 2131099729;
        health_count_progress_end = 2131099718;
        common_google_signin_btn_text_dark = 2131099677;
        health_time_progress_cicle = 2131099734;
        health_step_text_normal = 2131099731;
        health_time_text_normal = 2131099737;
        health_count_progress_bg = 2131099716;
        heart_level_aerobic = 2131099739;
        map_start = 2131099761;
        health_time_progress_end = 2131099735;
        map_end_search = 2131099755;
        health_count_progress_cicle = 2131099717;
        health_time_progress_start = 2131099736;
        health_sleep_today_progress = 2131099725;
    }
}
