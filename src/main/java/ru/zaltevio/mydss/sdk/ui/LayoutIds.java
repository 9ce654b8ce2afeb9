/*
 * Maps layout resource names to integer IDs, so code can refer to a layout by name instead of by
 * number. Most fields get their value on their own line. The dsssdk_ group, except
 * dsssdk_include_toolbar, is declared without a value and filled in by the static block at the
 * end, which changes how those fields may be used.
 */
package ru.zaltevio.mydss.sdk.ui;

/**
 * Holds only static fields and a static initialiser, so every member is reached through the class
 * name.
 */
public final class LayoutIds {
	/**
	 * A field with an initializer on its own line is a compile-time constant. Other classes get
	 * the number copied in when they compile, and the field may serve as a switch case label. A
	 * changed value here only reaches code that is compiled again.
	 */
	public static final int abc_action_bar_title_item=2131623936;
	public static final int abc_action_bar_up_container=2131623937;
	public static final int abc_action_menu_item_layout=2131623938;
	public static final int abc_action_menu_layout=2131623939;
	public static final int abc_action_mode_bar=2131623940;
	public static final int abc_action_mode_close_item_material=2131623941;
	public static final int abc_activity_chooser_view=2131623942;
	public static final int abc_activity_chooser_view_list_item=2131623943;
	public static final int abc_alert_dialog_button_bar_material=2131623944;
	public static final int abc_alert_dialog_material=2131623945;
	public static final int abc_alert_dialog_title_material=2131623946;
	public static final int abc_cascading_menu_item_layout=2131623947;
	public static final int abc_dialog_title_material=2131623948;
	public static final int abc_expanded_menu_layout=2131623949;
	public static final int abc_list_menu_item_checkbox=2131623950;
	public static final int abc_list_menu_item_icon=2131623951;
	public static final int abc_list_menu_item_layout=2131623952;
	public static final int abc_list_menu_item_radio=2131623953;
	public static final int abc_popup_menu_header_item_layout=2131623954;
	public static final int abc_popup_menu_item_layout=2131623955;
	public static final int abc_screen_content_include=2131623956;
	public static final int abc_screen_simple=2131623957;
	public static final int abc_screen_simple_overlay_action_mode=2131623958;
	public static final int abc_screen_toolbar=2131623959;
	public static final int abc_search_dropdown_item_icons_2line=2131623960;
	public static final int abc_search_view=2131623961;
	public static final int abc_select_dialog_material=2131623962;
	public static final int abc_tooltip=2131623963;
	/**
	 * These two sit between the prefixed groups but follow the same rule: inline values, usable as
	 * constants.
	 */
	public static final int activity_dialog=2131623967;
	public static final int custom_dialog=2131624025;
	/**
	 * The design_ fields are also inline constants, so references elsewhere hold the number fixed
	 * at compile time.
	 */
	public static final int design_bottom_navigation_item=2131624026;
	public static final int design_bottom_sheet_dialog=2131624027;
	public static final int design_layout_snackbar=2131624028;
	public static final int design_layout_snackbar_include=2131624029;
	public static final int design_layout_tab_icon=2131624030;
	public static final int design_layout_tab_text=2131624031;
	public static final int design_menu_item_action_area=2131624032;
	public static final int design_navigation_item=2131624033;
	public static final int design_navigation_item_header=2131624034;
	public static final int design_navigation_item_separator=2131624035;
	public static final int design_navigation_item_subheader=2131624036;
	public static final int design_navigation_menu=2131624037;
	public static final int design_navigation_menu_item=2131624038;
	public static final int design_text_input_end_icon=2131624039;
	public static final int design_text_input_start_icon=2131624040;
	/**
	 * These fields have no initializer, so they are blank finals, not constants. Callers read them
	 * at run time once the class has been initialised, and they cannot be used as switch case
	 * labels. Each must be assigned exactly once in the static block below, or the class will not
	 * compile.
	 */
	public static final int dsssdk_activity_security_warnings;
	public static final int dsssdk_activity_single_fragment;
	public static final int dsssdk_activity_test;
	public static final int dsssdk_dialog_loader;
	public static final int dsssdk_dialog_message;
	public static final int dsssdk_dialog_security_warning;
	public static final int dsssdk_fragment_awaiting_device;
	public static final int dsssdk_fragment_create_password;
	public static final int dsssdk_fragment_credentials;
	public static final int dsssdk_fragment_document;
	public static final int dsssdk_fragment_operation;
	public static final int dsssdk_fragment_operation_info;
	public static final int dsssdk_fragment_profile;
	public static final int dsssdk_fragment_scanner;
	/**
	 * Unlike its dsssdk_ neighbours, this field is set inline and is therefore a compile-time
	 * constant.
	 */
	public static final int dsssdk_include_toolbar=2131624073;
	public static final int dsssdk_item_document;
	public static final int dsssdk_item_document_page;
	public static final int dsssdk_item_operation_info;
	public static final int dsssdk_item_profile_info;
	public static final int dsssdk_layout_keyboard;
	public static final int dsssdk_layout_pin;
	public static final int dsssdk_menu_document_view_options;
	/**
	 * From here on every field is an inline constant again, up to the end of the list.
	 */
	public static final int fingerprint_dialog_layout=2131624095;
	public static final int fragment_csp_bio=2131624115;
	public static final int fragment_csp_message=2131624116;
	public static final int fragment_csp_pin=2131624117;
	public static final int fragment_csp_select_reader=2131624118;
	/**
	 * A single unprefixed entry, treated like any other inline constant.
	 */
	public static final int list_item=2131624441;
	/**
	 * The m3_, material_ and mtrl_ groups that follow are all inline constants with no run-time
	 * assignment.
	 */
	public static final int m3_alert_dialog=2131624442;
	public static final int m3_alert_dialog_actions=2131624443;
	public static final int m3_alert_dialog_title=2131624444;
	public static final int material_chip_input_combo=2131624447;
	public static final int material_clock_display=2131624448;
	public static final int material_clock_display_divider=2131624449;
	public static final int material_clock_period_toggle=2131624450;
	public static final int material_clock_period_toggle_land=2131624451;
	public static final int material_clockface_textview=2131624452;
	public static final int material_clockface_view=2131624453;
	public static final int material_radial_view_group=2131624454;
	public static final int material_textinput_timepicker=2131624455;
	public static final int material_time_chip=2131624456;
	public static final int material_time_input=2131624457;
	public static final int material_timepicker=2131624458;
	public static final int material_timepicker_dialog=2131624459;
	public static final int material_timepicker_textinput_display=2131624460;
	public static final int mtrl_alert_dialog=2131624461;
	public static final int mtrl_alert_dialog_actions=2131624462;
	public static final int mtrl_alert_dialog_title=2131624463;
	public static final int mtrl_alert_select_dialog_item=2131624464;
	public static final int mtrl_alert_select_dialog_multichoice=2131624465;
	public static final int mtrl_alert_select_dialog_singlechoice=2131624466;
	public static final int mtrl_calendar_day=2131624468;
	public static final int mtrl_calendar_day_of_week=2131624469;
	public static final int mtrl_calendar_days_of_week=2131624470;
	public static final int mtrl_calendar_horizontal=2131624471;
	public static final int mtrl_calendar_month=2131624472;
	public static final int mtrl_calendar_month_labeled=2131624473;
	public static final int mtrl_calendar_month_navigation=2131624474;
	public static final int mtrl_calendar_months=2131624475;
	public static final int mtrl_calendar_vertical=2131624476;
	public static final int mtrl_calendar_year=2131624477;
	public static final int mtrl_layout_snackbar=2131624478;
	public static final int mtrl_layout_snackbar_include=2131624479;
	public static final int mtrl_navigation_rail_item=2131624480;
	public static final int mtrl_picker_actions=2131624481;
	public static final int mtrl_picker_dialog=2131624482;
	public static final int mtrl_picker_fullscreen=2131624483;
	public static final int mtrl_picker_header_dialog=2131624484;
	public static final int mtrl_picker_header_fullscreen=2131624485;
	public static final int mtrl_picker_header_selection_text=2131624486;
	public static final int mtrl_picker_header_title_text=2131624487;
	public static final int mtrl_picker_header_toggle=2131624488;
	public static final int mtrl_picker_text_input_date=2131624489;
	public static final int mtrl_picker_text_input_date_range=2131624490;
	/**
	 * Notification layouts follow the same inline rule; none of them appears in the static block.
	 */
	public static final int notification_action=2131624495;
	public static final int notification_action_tombstone=2131624496;
	public static final int notification_template_custom_big=2131624504;
	public static final int notification_template_icon_group=2131624505;
	public static final int notification_template_part_chronometer=2131624509;
	public static final int notification_template_part_time=2131624510;
	public static final int reader_item=2131624531;
	public static final int select_dialog_item_material=2131624536;
	public static final int select_dialog_multichoice_material=2131624537;
	public static final int select_dialog_singlechoice_material=2131624538;
	public static final int select_reader=2131624539;
	public static final int support_simple_spinner_dropdown_item=2131624549;
	/**
	 * Last declared fields; any field added after them with no value would also need an assignment
	 * in the static block.
	 */
	public static final int zxing_barcode_scanner=2131624562;
	public static final int zxing_capture=2131624563;

    static {
	// Assigns the blank finals declared above. Order within this block does not matter, but
	// leaving a field out or assigning one twice is a compile error.
	dsssdk_activity_security_warnings=2131624059;
	dsssdk_activity_single_fragment=2131624060;
	dsssdk_activity_test=2131624061;
	dsssdk_dialog_loader=2131624062;
	dsssdk_dialog_message=2131624063;
	dsssdk_dialog_security_warning=2131624064;
	dsssdk_fragment_awaiting_device=2131624065;
	dsssdk_fragment_create_password=2131624066;
	dsssdk_fragment_credentials=2131624067;
	dsssdk_fragment_document=2131624068;
	dsssdk_fragment_operation=2131624069;
	dsssdk_fragment_operation_info=2131624070;
	dsssdk_fragment_profile=2131624071;
	dsssdk_fragment_scanner=2131624072;
	dsssdk_item_document=2131624074;
	dsssdk_item_document_page=2131624075;
	dsssdk_item_operation_info=2131624076;
	dsssdk_item_profile_info=2131624077;
	dsssdk_layout_keyboard=2131624078;
	dsssdk_layout_pin=2131624079;
	// Last assignment in the block. Any new blank final declared above needs a matching line here
	// before the class compiles.
	dsssdk_menu_document_view_options=2131624080;
	}
}
