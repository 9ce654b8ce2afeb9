/*
 * Holds a second set of string resource ids for SDK code, each field copied by name from the
 * application's R.string when the class is initialised. It overlaps StringIds: names found in
 * both, such as dsssdk_action_cancel, read the same R.string field and so hold equal ids. The
 * awaiting-device actions, the profile confirmation texts and the spy-app, development-mode and
 * PIN entries exist only here. The private constructor leaves it as a holder of statics with no
 * instances.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's string resource ids. */
public final class StringRes {

    /**
     * The action group is sorted by name. The approve and reject awaiting_device actions and
     * dsssdk_action_confirm_profile are declared only in this class.
     */
    public static final int dsssdk_action_approve_awaiting_device = R.string.dsssdk_action_approve_awaiting_device;
    public static final int dsssdk_action_cancel = R.string.dsssdk_action_cancel;
    public static final int dsssdk_action_check_registration_status = R.string.dsssdk_action_check_registration_status;
    public static final int dsssdk_action_close = R.string.dsssdk_action_close;
    public static final int dsssdk_action_confirm_operation = R.string.dsssdk_action_confirm_operation;
    public static final int dsssdk_action_confirm_profile = R.string.dsssdk_action_confirm_profile;
    public static final int dsssdk_action_no = R.string.dsssdk_action_no;
    public static final int dsssdk_action_ok = R.string.dsssdk_action_ok;
    public static final int dsssdk_action_reject_awaiting_device = R.string.dsssdk_action_reject_awaiting_device;
    public static final int dsssdk_action_sign = R.string.dsssdk_action_sign;
    public static final int dsssdk_action_yes = R.string.dsssdk_action_yes;
    public static final int dsssdk_error_fingerprint_usage_failed = R.string.dsssdk_error_fingerprint_usage_failed;
    public static final int dsssdk_error_opening_pdf = R.string.dsssdk_error_opening_pdf;
    /**
     * This resource is separate from dsssdk_error_opening_pdf above, so the two texts can differ
     * and editing one leaves the other as it was.
     */
    public static final int dsssdk_error_rendering_pdf = R.string.dsssdk_error_rendering_pdf;
    public static final int dsssdk_label_checking_registration_status = R.string.dsssdk_label_checking_registration_status;
    public static final int dsssdk_label_do_not_ask_again = R.string.dsssdk_label_do_not_ask_again;
    public static final int dsssdk_label_enter_activation_code = R.string.dsssdk_label_enter_activation_code;
    public static final int dsssdk_label_enter_pin = R.string.dsssdk_label_enter_pin;
    public static final int dsssdk_label_operation_info = R.string.dsssdk_label_operation_info;
    /**
     * The message group starts here. dsssdk_message_no_antivirus and dsssdk_message_root_detected
     * are different resources from the blocked_due entries in StringIds, so their texts change
     * independently.
     */
    public static final int dsssdk_message_development_mode = R.string.dsssdk_message_development_mode;
    public static final int dsssdk_message_device_not_confirmed = R.string.dsssdk_message_device_not_confirmed;
    public static final int dsssdk_message_fingerprint_invalidated = R.string.dsssdk_message_fingerprint_invalidated;
    public static final int dsssdk_message_fingerprint_required = R.string.dsssdk_message_fingerprint_required;
    public static final int dsssdk_message_focus_camera = R.string.dsssdk_message_focus_camera;
    public static final int dsssdk_message_no_antivirus = R.string.dsssdk_message_no_antivirus;
    public static final int dsssdk_message_root_detected = R.string.dsssdk_message_root_detected;
    public static final int dsssdk_message_spy_apps_detected = R.string.dsssdk_message_spy_apps_detected;
    /**
     * The title group starts here. Several titles match a message above by suffix, for example
     * dsssdk_title_root_detected and dsssdk_message_root_detected, but each one is still a
     * separate resource.
     */
    public static final int dsssdk_title_activation = R.string.dsssdk_title_activation;
    public static final int dsssdk_title_confirm_awaiting_device = R.string.dsssdk_title_confirm_awaiting_device;
    public static final int dsssdk_title_confirm_profile = R.string.dsssdk_title_confirm_profile;
    public static final int dsssdk_title_development_mode = R.string.dsssdk_title_development_mode;
    public static final int dsssdk_title_fingerprint_invalidated = R.string.dsssdk_title_fingerprint_invalidated;
    public static final int dsssdk_title_fingerprint_required = R.string.dsssdk_title_fingerprint_required;
    public static final int dsssdk_title_fingerprint_usage_failed = R.string.dsssdk_title_fingerprint_usage_failed;
    public static final int dsssdk_title_no_antivirus = R.string.dsssdk_title_no_antivirus;
    public static final int dsssdk_title_pin_required = R.string.dsssdk_title_pin_required;
    public static final int dsssdk_title_root_detected = R.string.dsssdk_title_root_detected;
    public static final int dsssdk_title_spy_apps_detected = R.string.dsssdk_title_spy_apps_detected;
    public static final int dsssdk_title_view_operation = R.string.dsssdk_title_view_operation;

    /**
     * Private, so the class cannot be instantiated.
     */
    private StringRes() {
    }
}
