/*
 * Maps each name to a fixed int value, held as a static final field of an uninstantiated-looking
 * holder with no methods and no other state. Most fields get their value where they are declared.
 * Ten are blank finals assigned in the static initializer, so every field has its value once the
 * class has been initialised.
 */
package ru.zaltevio.mydss.sdk.ui;

/**
 * Fields declared with a constant initializer are compile-time constants, so javac copies their
 * values into any class that uses them, and changing a value here needs those classes rebuilt; the
 * blank finals below are read at run time instead.
 */
public final class DrawableIds {
    /**
     * Values increase strictly from each line to the next, so no two names share a value, and the
     * names run in alphabetical order alongside them; a new entry keeps both orders by taking a
     * value between its neighbours'.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080081;
    public static final int abc_action_bar_item_background_material = 0x7f080082;
    public static final int abc_btn_borderless_material = 0x7f080083;
    public static final int abc_btn_check_material = 0x7f080084;
    public static final int abc_btn_check_material_anim = 0x7f080085;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080086;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080087;
    public static final int abc_btn_colored_material = 0x7f080088;
    public static final int abc_btn_default_mtrl_shape = 0x7f080089;
    public static final int abc_btn_radio_material = 0x7f08008a;
    public static final int abc_btn_radio_material_anim = 0x7f08008b;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08008c;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08008d;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08008e;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08008f;
    public static final int abc_cab_background_internal_bg = 0x7f080090;
    public static final int abc_cab_background_top_material = 0x7f080091;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080092;
    public static final int abc_control_background_material = 0x7f080093;
    public static final int abc_dialog_material_background = 0x7f080094;
    public static final int abc_edit_text_material = 0x7f080095;
    public static final int abc_ic_ab_back_material = 0x7f080096;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080097;
    public static final int abc_ic_clear_material = 0x7f080098;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080099;
    public static final int abc_ic_go_search_api_material = 0x7f08009a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08009b;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08009c;
    public static final int abc_ic_menu_overflow_material = 0x7f08009d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08009e;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08009f;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800a0;
    public static final int abc_ic_search_api_material = 0x7f0800a1;
    public static final int abc_ic_voice_search_api_material = 0x7f0800a2;
    public static final int abc_item_background_holo_dark = 0x7f0800a3;
    public static final int abc_item_background_holo_light = 0x7f0800a4;
    public static final int abc_list_divider_material = 0x7f0800a5;
    public static final int abc_list_divider_mtrl_alpha = 0x7f0800a6;
    public static final int abc_list_focused_holo = 0x7f0800a7;
    public static final int abc_list_longpressed_holo = 0x7f0800a8;
    public static final int abc_list_pressed_holo_dark = 0x7f0800a9;
    public static final int abc_list_pressed_holo_light = 0x7f0800aa;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800ab;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800ac;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0800ad;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0800ae;
    public static final int abc_list_selector_holo_dark = 0x7f0800af;
    public static final int abc_list_selector_holo_light = 0x7f0800b0;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800b1;
    public static final int abc_popup_background_mtrl_mult = 0x7f0800b2;
    public static final int abc_ratingbar_indicator_material = 0x7f0800b3;
    public static final int abc_ratingbar_material = 0x7f0800b4;
    public static final int abc_ratingbar_small_material = 0x7f0800b5;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800b6;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800b7;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800b8;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b9;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800ba;
    public static final int abc_seekbar_thumb_material = 0x7f0800bb;
    public static final int abc_seekbar_tick_mark_material = 0x7f0800bc;
    public static final int abc_seekbar_track_material = 0x7f0800bd;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0800be;
    public static final int abc_spinner_textfield_background_material = 0x7f0800bf;
    public static final int abc_star_black_48dp = 0x7f0800c0;
    public static final int abc_star_half_black_48dp = 0x7f0800c1;
    public static final int abc_switch_thumb_material = 0x7f0800c2;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800c3;
    public static final int abc_tab_indicator_material = 0x7f0800c4;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800c5;
    public static final int abc_text_cursor_material = 0x7f0800c6;
    public static final int abc_text_select_handle_left_mtrl = 0x7f0800c7;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f0800c8;
    public static final int abc_text_select_handle_right_mtrl = 0x7f0800c9;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800ca;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800cb;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800cc;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800cd;
    public static final int abc_textfield_search_material = 0x7f0800ce;
    public static final int abc_vector_test = 0x7f0800cf;
    /**
     * The step from abc_vector_test at 0x7f0800cf to 0x7f0800d5 leaves values that no field here
     * takes; the list does not cover every value in its range, and gaps like this recur
     * throughout.
     */
    public static final int avd_hide_password = 0x7f0800d5;
    public static final int avd_show_password = 0x7f0800d6;
    /**
     * The values jump from 0x7f0800d6 to 0x7f080126 here while still rising, so only the order
     * between neighbours is kept, not a fixed step.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080126;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080127;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080128;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080129;
    public static final int btn_radio_off_mtrl = 0x7f08012a;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08012b;
    public static final int btn_radio_on_mtrl = 0x7f08012c;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08012d;
    public static final int design_fab_background = 0x7f080156;
    public static final int design_ic_visibility = 0x7f080157;
    public static final int design_ic_visibility_off = 0x7f080158;
    public static final int design_password_eye = 0x7f080159;
    public static final int design_snackbar_background = 0x7f08015a;
    public static final int done_btn_state = 0x7f08015e;
    public static final int dsssdk_button_transparent = 0x7f080162;
    public static final int dsssdk_dialog_background = 0x7f080163;
    public static final int dsssdk_document_item_background = 0x7f080164;
    /**
     * Blank final with no initializer here, so it is not a compile-time constant. It cannot be
     * used as a switch case label, and other classes read its value at run time rather than
     * copying it at compile time. Its value comes from the static block at the end of the class.
     */
    public static final int dsssdk_icon_back;
    public static final int dsssdk_icon_back_scanner;
    /**
     * Declared with a constant between blank finals: its value 0x7f080167 falls between
     * dsssdk_icon_back_scanner (0x7f080166) and dsssdk_icon_disable_flash (0x7f080168). The run
     * from 0x7f080165 to 0x7f080177 therefore has no gaps across both kinds of declaration.
     */
    public static final int dsssdk_icon_delete = 0x7f080167;
    public static final int dsssdk_icon_disable_flash;
    public static final int dsssdk_icon_enable_flash;
    public static final int dsssdk_icon_fingerprint;
    public static final int dsssdk_icon_insert_photo;
    public static final int dsssdk_icon_menu;
    public static final int dsssdk_icon_password_success;
    /**
     * dsssdk_icon_pin_dot at 0x7f08016e sits between dsssdk_icon_password_success (0x7f08016d) and
     * dsssdk_icon_question (0x7f08016f), both set in the static block, so changing any one of the
     * three must keep the sequence strictly rising.
     */
    public static final int dsssdk_icon_pin_dot = 0x7f08016e;
    public static final int dsssdk_icon_question;
    public static final int dsssdk_icon_reset;
    public static final int dsssdk_icon_switch_camera = 0x7f080171;
    public static final int dsssdk_keyboard_item_selector = 0x7f080172;
    public static final int dsssdk_loader_background = 0x7f080173;
    public static final int dsssdk_more_details_button_selector = 0x7f080174;
    public static final int dsssdk_primary_button_selector = 0x7f080175;
    public static final int dsssdk_secondary_button_selector = 0x7f080176;
    public static final int dsssdk_transparent_button_selector = 0x7f080177;
    /**
     * After dsssdk_transparent_button_selector at 0x7f080177 the values skip to 0x7f0801c8, and
     * later to 0x7f0802aa at ic_check_24dp, still in ascending order.
     */
    public static final int fingerprint_dialog_error = 0x7f0801c8;
    public static final int fingerprint_dialog_fp_icon = 0x7f0801c9;
    public static final int ic_check_24dp = 0x7f0802aa;
    public static final int ic_clock_black_24dp = 0x7f0802b0;
    public static final int ic_keyboard_black_24dp = 0x7f0802ee;
    public static final int ic_m3_chip_check = 0x7f0802f8;
    public static final int ic_m3_chip_checked_circle = 0x7f0802f9;
    public static final int ic_m3_chip_close = 0x7f0802fa;
    public static final int ic_mtrl_checked_circle = 0x7f08030a;
    public static final int ic_mtrl_chip_checked_black = 0x7f08030b;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08030c;
    public static final int ic_mtrl_chip_close_circle = 0x7f08030d;
    public static final int ic_notifications = 0x7f080315;
    public static final int integrity_button_background_disabled = 0x7f080377;
    public static final int integrity_button_background_enabled = 0x7f080378;
    public static final int m3_appbar_background = 0x7f08037e;
    public static final int m3_popupmenu_background_overlay = 0x7f080382;
    public static final int m3_radiobutton_ripple = 0x7f080383;
    public static final int m3_selection_control_ripple = 0x7f080384;
    public static final int m3_tabs_background = 0x7f080385;
    public static final int m3_tabs_line_indicator = 0x7f080386;
    public static final int m3_tabs_rounded_line_indicator = 0x7f080387;
    public static final int m3_tabs_transparent_background = 0x7f080388;
    public static final int material_cursor_drawable = 0x7f080389;
    public static final int material_ic_calendar_black_24dp = 0x7f08038a;
    public static final int material_ic_clear_black_24dp = 0x7f08038b;
    public static final int material_ic_edit_black_24dp = 0x7f08038c;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08038d;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08038e;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08038f;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080390;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080391;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080392;
    public static final int mtrl_dialog_background = 0x7f0803a0;
    public static final int mtrl_dropdown_arrow = 0x7f0803a1;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0803a2;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0803a3;
    public static final int mtrl_ic_cancel = 0x7f0803a4;
    public static final int mtrl_ic_error = 0x7f0803a8;
    public static final int mtrl_navigation_bar_item_background = 0x7f0803aa;
    public static final int mtrl_popupmenu_background = 0x7f0803ab;
    public static final int mtrl_popupmenu_background_overlay = 0x7f0803ac;
    public static final int mtrl_tabs_default_indicator = 0x7f0803b9;
    public static final int navigation_empty_icon = 0x7f0803bb;
    public static final int notification_action_background = 0x7f0803c4;
    public static final int notification_bg = 0x7f0803c5;
    public static final int notification_bg_low = 0x7f0803c6;
    public static final int notification_bg_low_normal = 0x7f0803c7;
    public static final int notification_bg_low_pressed = 0x7f0803c8;
    public static final int notification_bg_normal = 0x7f0803c9;
    public static final int notification_bg_normal_pressed = 0x7f0803ca;
    public static final int notification_icon_background = 0x7f0803cb;
    public static final int notification_template_icon_bg = 0x7f0803cc;
    public static final int notification_template_icon_low_bg = 0x7f0803cd;
    public static final int notification_tile_bg = 0x7f0803ce;
    public static final int notify_panel_notification_icon_bg = 0x7f0803d0;
    public static final int test_level_drawable = 0x7f0803ef;
    public static final int tooltip_frame_dark = 0x7f0803f4;
    /**
     * tooltip_frame_light at 0x7f0803f5 is the largest value in the list; a name sorting after it
     * would take a larger value to keep the list ascending.
     */
    public static final int tooltip_frame_light = 0x7f0803f5;

    static {
        // Java requires each blank static final to be assigned exactly once before class
        // initialisation ends; these ten assignments cover the ten fields declared without values.
        // They continue the sequence of the declared fields around them: dsssdk_icon_menu gets
        // 0x7f08016c, just below dsssdk_icon_password_success at 0x7f08016d.
        dsssdk_icon_back = 0x7f080165;
        dsssdk_icon_back_scanner = 0x7f080166;
        dsssdk_icon_disable_flash = 0x7f080168;
        dsssdk_icon_enable_flash = 0x7f080169;
        dsssdk_icon_fingerprint = 0x7f08016a;
        dsssdk_icon_insert_photo = 0x7f08016b;
        dsssdk_icon_menu = 0x7f08016c;
        dsssdk_icon_password_success = 0x7f08016d;
        // 0x7f08016f is one past dsssdk_icon_pin_dot's declared 0x7f08016e, and dsssdk_icon_reset
        // follows at 0x7f080170, one below the declared dsssdk_icon_switch_camera at 0x7f080171.
        dsssdk_icon_question = 0x7f08016f;
        dsssdk_icon_reset = 0x7f080170;
    }
}
