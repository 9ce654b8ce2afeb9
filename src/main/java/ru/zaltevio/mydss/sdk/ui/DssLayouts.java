/*
 * Maps layout resource ids from the generated R class to SDK-named constants. Each field equals
 * its R.layout value, so the ids can be passed wherever Android expects a layout resource, such as
 * View.inflate.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's layout resource ids. */
public final class DssLayouts {

    /**
     * These are static final ints read from R, so they are the same numbers the resource system
     * assigns at build time, and nothing here changes them at run time.
     */
    public static final int dsssdk_dialog_loader = R.layout.dsssdk_dialog_loader;
    public static final int dsssdk_dialog_message = R.layout.dsssdk_dialog_message;
    public static final int dsssdk_dialog_security_warning = R.layout.dsssdk_dialog_security_warning;
    public static final int dsssdk_fragment_awaiting_device = R.layout.dsssdk_fragment_awaiting_device;
    public static final int dsssdk_fragment_create_password = R.layout.dsssdk_fragment_create_password;
    public static final int dsssdk_fragment_credentials = R.layout.dsssdk_fragment_credentials;
    public static final int dsssdk_fragment_document = R.layout.dsssdk_fragment_document;
    public static final int dsssdk_fragment_operation = R.layout.dsssdk_fragment_operation;
    public static final int dsssdk_fragment_operation_info = R.layout.dsssdk_fragment_operation_info;
    public static final int dsssdk_fragment_profile = R.layout.dsssdk_fragment_profile;
    public static final int dsssdk_fragment_scanner = R.layout.dsssdk_fragment_scanner;
    public static final int dsssdk_item_document = R.layout.dsssdk_item_document;
    public static final int dsssdk_item_document_page = R.layout.dsssdk_item_document_page;
    public static final int dsssdk_item_operation_info = R.layout.dsssdk_item_operation_info;
    public static final int dsssdk_item_profile_info = R.layout.dsssdk_item_profile_info;
    public static final int dsssdk_layout_keyboard = R.layout.dsssdk_layout_keyboard;
    public static final int dsssdk_layout_pin = R.layout.dsssdk_layout_pin;
    /**
     * Despite the menu-like name, this entry is read from R.layout, so it holds a layout id and
     * not a menu id.
     */
    public static final int dsssdk_menu_document_view_options = R.layout.dsssdk_menu_document_view_options;

    /**
     * Keeps the class a holder of constants with no instances.
     */
    private DssLayouts() {
    }
}
