/*
 * Holds the SDK's layout resource IDs in four groups: fragments, dialogs, list items and auxiliary
 * layouts. Each group is filled from DssLayouts when constructed. All fields are final, so a
 * created instance never changes, and the groups are plain holders with no lookup logic.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class DssResourceIds {

    /**
     * Each group is created together with this object, so none of the four references is ever
     * null.
     */
    public final FragmentIds fragmentIds = new FragmentIds();
    public final DialogIds dialogIds = new DialogIds();
    public final ItemIds itemIds = new ItemIds();
    public final LayoutIds layoutIds = new LayoutIds();

    public DssResourceIds() {
    }

    /**
     * Layouts for the SDK's full-screen fragments, one field per screen.
     */
    public final static class FragmentIds {

        public final int createPasswordFragment;
        public final int scannerFragment;
        public final int profileFragment;
        public final int operationFragment;
        public final int credentialsFragment;
        public final int awaitingDeviceFragment;
        public final int operationInfoFragment;
        public final int documentFragment;

        public FragmentIds() {
            createPasswordFragment = DssLayouts.dsssdk_fragment_create_password;
            scannerFragment = DssLayouts.dsssdk_fragment_scanner;
            profileFragment = DssLayouts.dsssdk_fragment_profile;
            operationFragment = DssLayouts.dsssdk_fragment_operation;
            credentialsFragment = DssLayouts.dsssdk_fragment_credentials;
            awaitingDeviceFragment = DssLayouts.dsssdk_fragment_awaiting_device;
            operationInfoFragment = DssLayouts.dsssdk_fragment_operation_info;
            documentFragment = DssLayouts.dsssdk_fragment_document;
        }
    }

    /**
     * Layouts used by the SDK's dialogs.
     */
    public final static class DialogIds {

        public final int loaderDialog;
        public final int messageDialog;
        public final int securityWarningDialog;

        public DialogIds() {
            loaderDialog = DssLayouts.dsssdk_dialog_loader;
            messageDialog = DssLayouts.dsssdk_dialog_message;
            securityWarningDialog = DssLayouts.dsssdk_dialog_security_warning;
        }
    }

    /**
     * Row layouts for the SDK's list items.
     */
    public final static class ItemIds {

        public final int documentItem;
        public final int operationInfoItem;
        public final int profileInfoItem;
        public final int documentPageItem;

        public ItemIds() {
            documentItem = DssLayouts.dsssdk_item_document;
            operationInfoItem = DssLayouts.dsssdk_item_operation_info;
            profileInfoItem = DssLayouts.dsssdk_item_profile_info;
            documentPageItem = DssLayouts.dsssdk_item_document_page;
        }
    }

    /**
     * Auxiliary layouts; documentViewOptionsMenu is read from a DssLayouts entry named as a menu.
     */
    public final static class LayoutIds {

        public final int keyboardLayout;
        public final int pinLayout;
        public final int documentViewOptionsMenu;

        public LayoutIds() {
            keyboardLayout = DssLayouts.dsssdk_layout_keyboard;
            pinLayout = DssLayouts.dsssdk_layout_pin;
            documentViewOptionsMenu = DssLayouts.dsssdk_menu_document_view_options;
        }
    }
}
