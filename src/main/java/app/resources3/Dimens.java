/*
 * Holds integer handles for dimension resources, one public static final int for each named size,
 * margin, padding, elevation, radius or text size. Callers pass a handle to the resource lookup to
 * get the actual measurement; the int itself is an identifier, not a pixel or dp count. Each field
 * is a compile-time constant, so javac copies the value into every class that reads it, and
 * changing a number here only reaches callers once they are recompiled. The values rise strictly
 * in declaration order, so all of them are distinct.
 */
package app.resources3;

/**
 * Final, so it can't be subclassed; it declares no constructor, and an instance would add nothing
 * because every member is static.
 */
public final class Dimens {

    public static final int activity_default_margin = 0x7f070051;

    public static final int biometric_bottom_sheet_corners = 0x7f070057;

    public static final int calculator_main_card_corner_radius = 0x7f07005a;

    /**
     * Each calculator_main_cards_card_ field is a separate handle, so elevation, height, image
     * size and the horizontal and vertical margins can each resolve to a different value even
     * though they all describe one card.
     */
    public static final int calculator_main_cards_card_elevation = 0x7f07005b;

    public static final int calculator_main_cards_card_height = 0x7f07005c;

    public static final int calculator_main_cards_card_image_size = 0x7f07005d;

    public static final int calculator_main_cards_card_margin_horizontal = 0x7f07005e;

    public static final int calculator_main_cards_card_margin_vertical = 0x7f07005f;

    public static final int calculator_main_cards_card_text_padding_end = 0x7f070060;

    public static final int calculator_main_money_text_padding_small = 0x7f070061;

    public static final int calculator_main_shimmer_height = 0x7f070062;

    public static final int calculator_main_toolbar_back_button_margin_start = 0x7f070063;

    public static final int calculator_main_toolbar_back_button_padding = 0x7f070064;

    public static final int calculator_main_toolbar_back_button_size = 0x7f070065;

    public static final int calculator_uic_common_image_margin_end = 0x7f070066;

    public static final int calculator_uic_common_line_spacing_extra = 0x7f070067;

    public static final int calculator_uic_common_vertical_margin = 0x7f070068;

    public static final int calculator_uic_header_tv_count_padding_horizontal = 0x7f070069;

    public static final int calculator_uic_header_tv_count_padding_vertical = 0x7f07006a;

    public static final int calculator_uic_info_banner_margin_vertical = 0x7f07006b;

    public static final int calculator_uic_single_select_button_size = 0x7f07006c;

    public static final int calculator_uic_switch_margin_vertical = 0x7f07006d;

    /**
     * Padding for the text input is split into bottom, end, start and top handles; a layout that
     * applies all four must look up each one, as none of them implies the others.
     */
    public static final int calculator_uic_text_field_text_input_padding_bottom = 0x7f07006e;

    public static final int calculator_uic_text_field_text_input_padding_end = 0x7f07006f;

    public static final int calculator_uic_text_field_text_input_padding_start = 0x7f070070;

    public static final int calculator_uic_text_field_text_input_padding_top = 0x7f070071;

    public static final int calculator_uic_text_field_title_margin_start = 0x7f070072;

    public static final int calculator_uic_text_img_info_margin_start = 0x7f070073;

    public static final int calculator_uic_text_margin_start = 0x7f070074;

    public static final int calculator_uic_text_text_padding_end = 0x7f070075;

    public static final int chat_topics_fab_bottom_margin = 0x7f070079;

    public static final int close_button_margin_to_align = 0x7f07007d;

    public static final int close_button_padding = 0x7f07007e;

    public static final int close_button_size = 0x7f07007f;

    public static final int cpv_shadow_radius = 0x7f070087;

    public static final int cpv_stroke_width = 0x7f070088;

    public static final int design_snackbar_padding_vertical = 0x7f0700b3;

    public static final int dialog_horizontal_margin = 0x7f0700be;

    /**
     * The three divider heights are consecutive ids named medium, thick and thin; their numeric
     * order follows the names alphabetically, not the thickness, so comparing the ints says
     * nothing about which divider is thicker.
     */
    public static final int divider_height_medium = 0x7f0700c3;

    public static final int divider_height_thick = 0x7f0700c4;

    public static final int divider_height_thin = 0x7f0700c5;

    /**
     * These font_ entries are text-size dimensions, separate from the typeface handles in Fonts.
     * Ids run from font_extra_large up to font_small in alphabetical order, so font_small holding
     * the largest int does not make it the largest size.
     */
    public static final int font_extra_large = 0x7f070109;

    public static final int font_huge = 0x7f07010a;

    public static final int font_jumbo = 0x7f07010b;

    public static final int font_large = 0x7f07010c;

    public static final int font_medium_1 = 0x7f07010d;

    public static final int font_medium_2 = 0x7f07010e;

    public static final int font_medium_3 = 0x7f07010f;

    public static final int font_small = 0x7f070110;

    public static final int gantt_cell_height = 0x7f070111;

    public static final int gantt_cell_width = 0x7f070112;

    public static final int holiday_details_cover_height = 0x7f070123;

    public static final int holiday_filter_close_button_margin_start = 0x7f070124;

    public static final int item_service_img_margin = 0x7f07012a;

    public static final int item_service_img_size = 0x7f07012b;

    public static final int login_edit_text_height = 0x7f070131;

    /**
     * The margin_ scale is numbered alphabetically too: margin_big has the lowest id and
     * margin_very_small the highest, so sorting by value would put margin_tiny after
     * margin_standard. Pick a margin by name and let the resource lookup supply its size.
     */
    public static final int margin_big = 0x7f070258;

    public static final int margin_enormous = 0x7f070259;

    public static final int margin_large = 0x7f07025a;

    public static final int margin_larger = 0x7f07025b;

    public static final int margin_monstrous = 0x7f07025c;

    public static final int margin_quite_huge = 0x7f07025d;

    public static final int margin_small = 0x7f07025e;

    public static final int margin_smaller = 0x7f07025f;

    public static final int margin_standard = 0x7f070260;

    public static final int margin_standard_1 = 0x7f070261;

    public static final int margin_tiny = 0x7f070262;

    public static final int margin_very_small = 0x7f070263;

    public static final int newsDetailHeaderHeight = 0x7f070356;

    public static final int pie_chart_salary_line_width = 0x7f070366;

    public static final int pie_chart_shadow_size = 0x7f070367;

    /**
     * The pin_lock_view_default_ sizes and pin_lock_view_number_button_size are different handles,
     * so a view that reads default_button_size does not pick up a change made to
     * number_button_size.
     */
    public static final int pin_lock_view_default_button_size = 0x7f070368;

    public static final int pin_lock_view_default_dot_diameter = 0x7f070369;

    public static final int pin_lock_view_default_dot_spacing = 0x7f07036a;

    public static final int pin_lock_view_default_horizontal_spacing = 0x7f07036b;

    public static final int pin_lock_view_default_text_size = 0x7f07036c;

    public static final int pin_lock_view_default_vertical_spacing = 0x7f07036d;

    public static final int pin_lock_view_number_button_size = 0x7f07036e;

    public static final int pin_lock_view_spacing = 0x7f07036f;

    public static final int popup_window_elevation = 0x7f070370;

    public static final int product_detail_btn_calculator_icon_padding = 0x7f070378;

    public static final int product_detail_calculator_drawable_padding = 0x7f070379;

    public static final int product_detail_info_pick_month_icon_padding = 0x7f07037a;

    public static final int product_detail_table_card_radius = 0x7f07037b;

    public static final int product_detail_table_item_text_padding = 0x7f07037c;

    public static final int products_item_product_chips_height = 0x7f07037d;

    public static final int products_item_product_elevation = 0x7f07037e;

    public static final int products_item_product_margin_top = 0x7f07037f;

    public static final int recycler_view_expand_anim_extra_space = 0x7f070380;

    public static final int search_view_close_btn_padding_end = 0x7f070384;

    public static final int search_view_padding_aligned_to_arrow_back = 0x7f070385;

    public static final int search_view_padding_start = 0x7f070386;

    public static final int ssbutton_height = 0x7f070387;

    public static final int status_bar_height = 0x7f070388;

    public static final int stub_text_horizontal_padding_normal = 0x7f070389;

    public static final int stub_top_padding_medium = 0x7f07038a;

    public static final int toast_bottom_padding = 0x7f07038b;

    public static final int toast_offset_bottom_navigation = 0x7f07038c;

    public static final int toolbar_elevation = 0x7f07038d;

    public static final int workflow_toolbar_button_back_padding = 0x7f07039c;
}
