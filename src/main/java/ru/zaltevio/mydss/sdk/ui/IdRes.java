/*
 * Re-exposes view id resources from the generated R class under SDK names, so SDK views and
 * fragments can call findViewById with these constants instead of R.id. Each field holds the value
 * of its R.id counterpart. The ids are plain ints, so findViewById with one of them returns
 * whatever view in the searched hierarchy carries that id, or null when none does, and the caller
 * must cast to the type it expects.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's id resource ids. */
public final class IdRes {

    /**
     * Each constant is a static final copy of an R.id value. If a layout drops an id that R still
     * defines because of another layout, findViewById on that layout returns null at run time
     * instead of failing at build time.
     */
    public static final int dsssdk_button_check_registration_status = R.id.dsssdk_button_check_registration_status;
    public static final int dsssdk_button_close = R.id.dsssdk_button_close;
    public static final int dsssdk_button_confirm_changes = R.id.dsssdk_button_confirm_changes;
    public static final int dsssdk_button_confirm_operation = R.id.dsssdk_button_confirm_operation;
    public static final int dsssdk_button_decline_changes = R.id.dsssdk_button_decline_changes;
    public static final int dsssdk_button_decline_operation = R.id.dsssdk_button_decline_operation;
    public static final int dsssdk_button_flash = R.id.dsssdk_button_flash;
    public static final int dsssdk_button_no = R.id.dsssdk_button_no;
    public static final int dsssdk_button_pick_qr = R.id.dsssdk_button_pick_qr;
    public static final int dsssdk_button_postpone_checking_status = R.id.dsssdk_button_postpone_checking_status;
    public static final int dsssdk_button_primary_action = R.id.dsssdk_button_primary_action;
    public static final int dsssdk_button_secondary_action = R.id.dsssdk_button_secondary_action;
    public static final int dsssdk_button_switch_camera = R.id.dsssdk_button_switch_camera;
    public static final int dsssdk_button_yes = R.id.dsssdk_button_yes;
    public static final int dsssdk_buttons_layout = R.id.dsssdk_buttons_layout;
    public static final int dsssdk_card_view_operation_menu = R.id.dsssdk_card_view_operation_menu;
    public static final int dsssdk_checkbox_do_not_ask_again = R.id.dsssdk_checkbox_do_not_ask_again;
    public static final int dsssdk_checkbox_document = R.id.dsssdk_checkbox_document;
    public static final int dsssdk_document_button_more_details = R.id.dsssdk_document_button_more_details;
    public static final int dsssdk_document_progress_bar = R.id.dsssdk_document_progress_bar;
    public static final int dsssdk_icon_menu = R.id.dsssdk_icon_menu;
    /**
     * DSSPINLayout looks this id up in every inflated dot view. setPinLength fetches it as an
     * AppCompatImageView to apply appearance color and size, logging an error when it is absent
     * and an exception when the cast fails. updateDotColors tints it only when the found view is
     * an AppCompatImageView, so a custom pin layout must give its dot image this id.
     */
    public static final int dsssdk_icon_pin = R.id.dsssdk_icon_pin;
    public static final int dsssdk_icon_question = R.id.dsssdk_icon_question;
    public static final int dsssdk_image_keyboard_delete = R.id.dsssdk_image_keyboard_delete;
    public static final int dsssdk_image_keyboard_fingerprint = R.id.dsssdk_image_keyboard_fingerprint;
    public static final int dsssdk_image_password_enter_success = R.id.dsssdk_image_password_enter_success;
    public static final int dsssdk_image_password_repeat_success = R.id.dsssdk_image_password_repeat_success;
    public static final int dsssdk_image_pdf_page = R.id.dsssdk_image_pdf_page;
    public static final int dsssdk_label_blocking_reason = R.id.dsssdk_label_blocking_reason;
    public static final int dsssdk_label_forgot_password = R.id.dsssdk_label_forgot_password;
    /**
     * Ten ids follow, one for each name suffix 0 through 9, in that order. Each is its own
     * resource, so nothing here guarantees consecutive values, and code must not reach a digit's
     * id by adding the digit to the first one.
     */
    public static final int dsssdk_label_keyboard_digit_0 = R.id.dsssdk_label_keyboard_digit_0;
    public static final int dsssdk_label_keyboard_digit_1 = R.id.dsssdk_label_keyboard_digit_1;
    public static final int dsssdk_label_keyboard_digit_2 = R.id.dsssdk_label_keyboard_digit_2;
    public static final int dsssdk_label_keyboard_digit_3 = R.id.dsssdk_label_keyboard_digit_3;
    public static final int dsssdk_label_keyboard_digit_4 = R.id.dsssdk_label_keyboard_digit_4;
    public static final int dsssdk_label_keyboard_digit_5 = R.id.dsssdk_label_keyboard_digit_5;
    public static final int dsssdk_label_keyboard_digit_6 = R.id.dsssdk_label_keyboard_digit_6;
    public static final int dsssdk_label_keyboard_digit_7 = R.id.dsssdk_label_keyboard_digit_7;
    public static final int dsssdk_label_keyboard_digit_8 = R.id.dsssdk_label_keyboard_digit_8;
    public static final int dsssdk_label_keyboard_digit_9 = R.id.dsssdk_label_keyboard_digit_9;
    public static final int dsssdk_label_message_description = R.id.dsssdk_label_message_description;
    public static final int dsssdk_label_message_title = R.id.dsssdk_label_message_title;
    public static final int dsssdk_label_operation_info_title = R.id.dsssdk_label_operation_info_title;
    public static final int dsssdk_label_operation_info_value = R.id.dsssdk_label_operation_info_value;
    public static final int dsssdk_label_password_error = R.id.dsssdk_label_password_error;
    public static final int dsssdk_label_pin_instructions = R.id.dsssdk_label_pin_instructions;
    public static final int dsssdk_label_warning_message = R.id.dsssdk_label_warning_message;
    public static final int dsssdk_label_warning_title = R.id.dsssdk_label_warning_title;
    public static final int dsssdk_layout_check_document = R.id.dsssdk_layout_check_document;
    /**
     * The same name appears in DssLayouts as a layout id. The two fields come from different R
     * classes, R.id and R.layout, so they hold different values and must not be swapped.
     */
    public static final int dsssdk_layout_keyboard = R.id.dsssdk_layout_keyboard;
    public static final int dsssdk_layout_message = R.id.dsssdk_layout_message;
    public static final int dsssdk_layout_password_enter = R.id.dsssdk_layout_password_enter;
    public static final int dsssdk_layout_password_enter_dots = R.id.dsssdk_layout_password_enter_dots;
    public static final int dsssdk_layout_password_repeat_dots = R.id.dsssdk_layout_password_repeat_dots;
    public static final int dsssdk_layout_security_warning = R.id.dsssdk_layout_security_warning;
    public static final int dsssdk_menu_item_view_printable_document = R.id.dsssdk_menu_item_view_printable_document;
    public static final int dsssdk_menu_item_view_raw_document = R.id.dsssdk_menu_item_view_raw_document;
    public static final int dsssdk_page_loader = R.id.dsssdk_page_loader;
    public static final int dsssdk_profile_item_name = R.id.dsssdk_profile_item_name;
    public static final int dsssdk_profile_item_value = R.id.dsssdk_profile_item_value;
    public static final int dsssdk_profile_title = R.id.dsssdk_profile_title;
    public static final int dsssdk_qr_code_image_view = R.id.dsssdk_qr_code_image_view;
    public static final int dsssdk_recyclerView = R.id.dsssdk_recyclerView;
    public static final int dsssdk_recycler_view_operation_info = R.id.dsssdk_recycler_view_operation_info;
    public static final int dsssdk_recycler_view_pages = R.id.dsssdk_recycler_view_pages;
    public static final int dsssdk_recycler_view_profile = R.id.dsssdk_recycler_view_profile;
    public static final int dsssdk_selected_docs_count = R.id.dsssdk_selected_docs_count;
    public static final int dsssdk_sliderTitle = R.id.dsssdk_sliderTitle;
    public static final int dsssdk_title = R.id.dsssdk_title;
    public static final int dsssdk_title_enter_pin = R.id.dsssdk_title_enter_pin;
    public static final int dsssdk_toolbar = R.id.dsssdk_toolbar;
    public static final int dsssdk_view_pdf_page_separator = R.id.dsssdk_view_pdf_page_separator;
    public static final int dsssdk_webview_document = R.id.dsssdk_webview_document;
    /**
     * The last two ids lack the dsssdk_ prefix used above, but they are read from the same R
     * class. Any layout in the app that declares one of these names gets this same value, because
     * one id name resolves to one field in R.
     */
    public static final int fragment_container = R.id.fragment_container;
    public static final int view_barcode_scanner = R.id.view_barcode_scanner;

    /**
     * A constants-only holder that is never instantiated.
     */
    private IdRes() {
    }
}
