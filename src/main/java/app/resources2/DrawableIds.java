/*
 * Holds the integer identifiers of drawable resources as static final int fields, one per name,
 * for other code to read; there are no methods and no instance state. Names appear in alphabetical
 * order, and each value is larger than the one declared above it, including the twelve fields
 * whose values are set in the static block at the end. The class is final, so it cannot be
 * subclassed.
 */
package app.resources2;

/**
 * Drawable resource IDs
 */
public final class DrawableIds {
    /**
     * The abc_ group runs without gaps from 2131230849 here to 2131230927 at abc_vector_test:
     * 2131230927 − 2131230849 + 1 = 79 values, one for each of the 79 fields in the group. A new
     * entry placed inside this run would need to renumber its neighbours or reuse a value; two
     * names sharing a value would be indistinguishable to any code that compares these IDs.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230849;

    public static final int abc_action_bar_item_background_material = 2131230850;

    public static final int abc_btn_borderless_material = 2131230851;

    public static final int abc_btn_check_material = 2131230852;

    public static final int abc_btn_check_material_anim = 2131230853;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230854;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230855;

    public static final int abc_btn_colored_material = 2131230856;

    public static final int abc_btn_default_mtrl_shape = 2131230857;

    public static final int abc_btn_radio_material = 2131230858;

    public static final int abc_btn_radio_material_anim = 2131230859;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230860;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230861;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230862;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230863;

    public static final int abc_cab_background_internal_bg = 2131230864;

    public static final int abc_cab_background_top_material = 2131230865;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230866;

    public static final int abc_control_background_material = 2131230867;

    public static final int abc_dialog_material_background = 2131230868;

    public static final int abc_edit_text_material = 2131230869;

    public static final int abc_ic_ab_back_material = 2131230870;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230871;

    public static final int abc_ic_clear_material = 2131230872;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230873;

    public static final int abc_ic_go_search_api_material = 2131230874;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230875;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230876;

    public static final int abc_ic_menu_overflow_material = 2131230877;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230878;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230879;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230880;

    public static final int abc_ic_search_api_material = 2131230881;

    public static final int abc_ic_voice_search_api_material = 2131230882;

    public static final int abc_item_background_holo_dark = 2131230883;

    public static final int abc_item_background_holo_light = 2131230884;

    public static final int abc_list_divider_material = 2131230885;

    public static final int abc_list_divider_mtrl_alpha = 2131230886;

    public static final int abc_list_focused_holo = 2131230887;

    public static final int abc_list_longpressed_holo = 2131230888;

    public static final int abc_list_pressed_holo_dark = 2131230889;

    public static final int abc_list_pressed_holo_light = 2131230890;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230891;

    public static final int abc_list_selector_background_transition_holo_light = 2131230892;

    public static final int abc_list_selector_disabled_holo_dark = 2131230893;

    public static final int abc_list_selector_disabled_holo_light = 2131230894;

    public static final int abc_list_selector_holo_dark = 2131230895;

    public static final int abc_list_selector_holo_light = 2131230896;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230897;

    public static final int abc_popup_background_mtrl_mult = 2131230898;

    public static final int abc_ratingbar_indicator_material = 2131230899;

    public static final int abc_ratingbar_material = 2131230900;

    public static final int abc_ratingbar_small_material = 2131230901;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230902;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230903;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230904;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230905;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230906;

    public static final int abc_seekbar_thumb_material = 2131230907;

    public static final int abc_seekbar_tick_mark_material = 2131230908;

    public static final int abc_seekbar_track_material = 2131230909;

    public static final int abc_spinner_mtrl_am_alpha = 2131230910;

    public static final int abc_spinner_textfield_background_material = 2131230911;

    public static final int abc_star_black_48dp = 2131230912;

    public static final int abc_star_half_black_48dp = 2131230913;

    public static final int abc_switch_thumb_material = 2131230914;

    public static final int abc_switch_track_mtrl_alpha = 2131230915;

    public static final int abc_tab_indicator_material = 2131230916;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230917;

    public static final int abc_text_cursor_material = 2131230918;

    public static final int abc_text_select_handle_left_mtrl = 2131230919;

    public static final int abc_text_select_handle_middle_mtrl = 2131230920;

    public static final int abc_text_select_handle_right_mtrl = 2131230921;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230922;

    public static final int abc_textfield_default_mtrl_alpha = 2131230923;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230924;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230925;

    public static final int abc_textfield_search_material = 2131230926;

    /**
     * Last value of the consecutive abc_ run; the next field starts at 2131230933, so the five
     * values 2131230928 to 2131230932 are not used by any field here.
     */
    public static final int abc_vector_test = 2131230927;

    /**
     * The avd_ pair takes two adjacent values, 2131230933 and 2131230934.
     */
    public static final int avd_hide_password = 2131230933;

    public static final int avd_show_password = 2131230934;

    /**
     * The btn_ group takes eight consecutive values, 2131231014 through 2131231021, after a gap
     * following 2131230934.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231014;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231015;

    public static final int btn_checkbox_unchecked_mtrl = 2131231016;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231017;

    public static final int btn_radio_off_mtrl = 2131231018;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231019;

    public static final int btn_radio_on_mtrl = 2131231020;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231021;

    /**
     * The design_ group covers 2131231062 to 2131231066 with no gap, but its fourth value is not
     * written here: design_password_eye below gets 2131231065 in the static block.
     */
    public static final int design_fab_background = 2131231062;

    public static final int design_ic_visibility = 2131231063;

    public static final int design_ic_visibility_off = 2131231064;

    /**
     * Blank final with no initializer; Java requires the static block to assign it exactly once,
     * and it receives 2131231065, between its neighbours 2131231064 and 2131231066.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131231066;

    /**
     * Blank final assigned 2131231335 in the static block, which keeps it below ic_clear_black_24
     * at 2131231407 and preserves the ascending order.
     */
    public static final int ic_arrow_back_black_24;

    /**
     * Unlike most groups, the ic_ values are not contiguous: 2131231407, 2131231408, then
     * 2131231470, then 2131231480 to 2131231482, then 2131231498 to 2131231501.
     */
    public static final int ic_clear_black_24 = 2131231407;

    public static final int ic_clock_black_24dp = 2131231408;

    public static final int ic_keyboard_black_24dp = 2131231470;

    public static final int ic_m3_chip_check = 2131231480;

    public static final int ic_m3_chip_checked_circle = 2131231481;

    public static final int ic_m3_chip_close = 2131231482;

    public static final int ic_mtrl_checked_circle = 2131231498;

    public static final int ic_mtrl_chip_checked_black = 2131231499;

    public static final int ic_mtrl_chip_checked_circle = 2131231500;

    public static final int ic_mtrl_chip_close_circle = 2131231501;

    /**
     * Blank final assigned 2131231552 in the static block, between 2131231501 above and 2131231614
     * below.
     */
    public static final int ic_search_black_24;

    /**
     * The m3_ group runs from 2131231614 to 2131231624, 11 consecutive values for 11 fields.
     */
    public static final int m3_appbar_background = 2131231614;

    public static final int m3_avd_hide_password = 2131231615;

    public static final int m3_avd_show_password = 2131231616;

    public static final int m3_password_eye = 2131231617;

    public static final int m3_popupmenu_background_overlay = 2131231618;

    public static final int m3_radiobutton_ripple = 2131231619;

    public static final int m3_selection_control_ripple = 2131231620;

    public static final int m3_tabs_background = 2131231621;

    public static final int m3_tabs_line_indicator = 2131231622;

    public static final int m3_tabs_rounded_line_indicator = 2131231623;

    public static final int m3_tabs_transparent_background = 2131231624;

    /**
     * The material_ group continues straight on from the m3_ group, covering 2131231625 to
     * 2131231634; 2131231626 and 2131231628 are supplied by the static block through the two blank
     * finals in this group.
     */
    public static final int material_cursor_drawable = 2131231625;

    /**
     * Blank final assigned 2131231626 in the static block.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131231627;

    /**
     * Blank final assigned 2131231628 in the static block.
     */
    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231629;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231630;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231631;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231632;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231633;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231634;

    /**
     * The mtrl_ group spans 2131231637 to 2131231673, 37 values for 37 fields with no gaps. Six of
     * them (2131231638, 2131231639, 2131231640, 2131231649, 2131231652 and 2131231658) are
     * assigned in the static block rather than here.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231637;

    /**
     * Blank final; this field and the next two take 2131231638, 2131231639 and 2131231640 in the
     * static block.
     */
    public static final int mtrl_checkbox_button;

    public static final int mtrl_checkbox_button_checked_unchecked;

    public static final int mtrl_checkbox_button_icon;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231641;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231642;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231643;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231644;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231645;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231646;

    public static final int mtrl_checkbox_button_unchecked_checked = 2131231647;

    public static final int mtrl_dialog_background = 2131231648;

    /**
     * Blank final assigned 2131231649 in the static block, between 2131231648 and 2131231650.
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down = 2131231650;

    public static final int mtrl_ic_arrow_drop_up = 2131231651;

    /**
     * Blank final assigned 2131231652 in the static block.
     */
    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_check_mark = 2131231653;

    public static final int mtrl_ic_checkbox_checked = 2131231654;

    public static final int mtrl_ic_checkbox_unchecked = 2131231655;

    public static final int mtrl_ic_error = 2131231656;

    public static final int mtrl_ic_indeterminate = 2131231657;

    /**
     * Blank final assigned 2131231658 in the static block.
     */
    public static final int mtrl_navigation_bar_item_background;

    public static final int mtrl_popupmenu_background = 2131231659;

    public static final int mtrl_popupmenu_background_overlay = 2131231660;

    public static final int mtrl_switch_thumb = 2131231661;

    public static final int mtrl_switch_thumb_checked = 2131231662;

    public static final int mtrl_switch_thumb_checked_pressed = 2131231663;

    public static final int mtrl_switch_thumb_checked_unchecked = 2131231664;

    public static final int mtrl_switch_thumb_pressed = 2131231665;

    public static final int mtrl_switch_thumb_pressed_checked = 2131231666;

    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231667;

    public static final int mtrl_switch_thumb_unchecked = 2131231668;

    public static final int mtrl_switch_thumb_unchecked_checked = 2131231669;

    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231670;

    public static final int mtrl_switch_track = 2131231671;

    public static final int mtrl_switch_track_decoration = 2131231672;

    public static final int mtrl_tabs_default_indicator = 2131231673;

    /**
     * Blank final assigned 2131231675 in the static block; 2131231674 is not used by any field,
     * and the next value is 2131231684.
     */
    public static final int navigation_empty_icon;

    /**
     * The notification_ group takes 11 consecutive values, 2131231684 through 2131231694; the
     * following field jumps to 2131231696, so 2131231695 is unused here.
     */
    public static final int notification_action_background = 2131231684;

    public static final int notification_bg = 2131231685;

    public static final int notification_bg_low = 2131231686;

    public static final int notification_bg_low_normal = 2131231687;

    public static final int notification_bg_low_pressed = 2131231688;

    public static final int notification_bg_normal = 2131231689;

    public static final int notification_bg_normal_pressed = 2131231690;

    public static final int notification_icon_background = 2131231691;

    public static final int notification_template_icon_bg = 2131231692;

    public static final int notification_template_icon_low_bg = 2131231693;

    public static final int notification_tile_bg = 2131231694;

    public static final int notify_panel_notification_icon_bg = 2131231696;

    /**
     * The last three fields have gaps between them: 2131231727, then 2131231732 and 2131231733.
     */
    public static final int test_level_drawable = 2131231727;

    public static final int tooltip_frame_dark = 2131231732;

    public static final int tooltip_frame_light = 2131231733;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Runs once, when the JVM initializes the class, before any of these twelve fields can be
        // read by other classes. Each blank final declared above must be assigned exactly once
        // here, or the class does not compile. Because these twelve are not constant expressions,
        // they cannot serve as case labels in a switch statement, and other classes read them from
        // this class at run time instead of having the number copied in at compile time.
        design_password_eye = 2131231065;
        ic_arrow_back_black_24 = 2131231335;
        ic_search_black_24 = 2131231552;
        material_ic_calendar_black_24dp = 2131231626;
        material_ic_edit_black_24dp = 2131231628;
        mtrl_checkbox_button = 2131231638;
        mtrl_checkbox_button_checked_unchecked = 2131231639;
        mtrl_checkbox_button_icon = 2131231640;
        mtrl_dropdown_arrow = 2131231649;
        mtrl_ic_cancel = 2131231652;
        mtrl_navigation_bar_item_background = 2131231658;
        // Last assignment and the highest value set in this block; 2131231675 sits between
        // mtrl_tabs_default_indicator at 2131231673 and notification_action_background at
        // 2131231684.
        navigation_empty_icon = 2131231675;
    }
}
