/*
 * Gives SDK code a set of int constants, each equal to the string resource id of the same name in
 * the application's generated R class, so code in this package can pass them to Android calls that
 * take a string id without importing the app's R. Nothing is computed: each field is read from
 * R.string when the class is initialised. A field added here needs a string resource under exactly
 * that name, or the class will not compile. The private constructor leaves the class as a holder
 * of statics with no instances.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's string resource ids. */
public final class StringIds {

    /**
     * The action group, labels for buttons and choices, is sorted by name. Names that also exist
     * in StringRes, such as this one, read the same R.string field there, so both constants hold
     * the same id and show the same text.
     */
    public static final int dsssdk_action_cancel = R.string.dsssdk_action_cancel;
    public static final int dsssdk_action_check_registration_status = R.string.dsssdk_action_check_registration_status;
    public static final int dsssdk_action_close = R.string.dsssdk_action_close;
    public static final int dsssdk_action_confirm_operation = R.string.dsssdk_action_confirm_operation;
    /**
     * No field of this name exists in StringRes, and the same holds for
     * dsssdk_action_postpone_checking_registration_status and dsssdk_action_retry, so code that
     * needs these ids has to read them from this class.
     */
    public static final int dsssdk_action_continue_without_fingerprint = R.string.dsssdk_action_continue_without_fingerprint;
    public static final int dsssdk_action_no = R.string.dsssdk_action_no;
    public static final int dsssdk_action_ok = R.string.dsssdk_action_ok;
    public static final int dsssdk_action_postpone_checking_registration_status = R.string.dsssdk_action_postpone_checking_registration_status;
    public static final int dsssdk_action_retry = R.string.dsssdk_action_retry;
    public static final int dsssdk_action_sign = R.string.dsssdk_action_sign;
    public static final int dsssdk_action_yes = R.string.dsssdk_action_yes;
    /**
     * This field and dsssdk_error_opening_pdf share their resources with the fields of the same
     * names in StringRes, so editing either text changes what both classes point to.
     */
    public static final int dsssdk_error_fingerprint_usage_failed = R.string.dsssdk_error_fingerprint_usage_failed;
    public static final int dsssdk_error_opening_pdf = R.string.dsssdk_error_opening_pdf;
    /**
     * This is the one entry with the internal_error prefix. It is still an ordinary string
     * resource id like the rest, with no special handling in this class.
     */
    public static final int dsssdk_internal_error_no_root_certificate_found = R.string.dsssdk_internal_error_no_root_certificate_found;
    public static final int dsssdk_label_pin_instructions = R.string.dsssdk_label_pin_instructions;
    public static final int dsssdk_label_set_pin = R.string.dsssdk_label_set_pin;
    /**
     * This entry sits out of order among the label fields. Order has no effect, because each field
     * is bound to its resource by name, not by position.
     */
    public static final int dsssdk_error_pins_do_not_match = R.string.dsssdk_error_pins_do_not_match;
    public static final int dsssdk_message_blocked_due_no_antivirus = R.string.dsssdk_message_blocked_due_no_antivirus;
    public static final int dsssdk_message_blocked_due_root_detected = R.string.dsssdk_message_blocked_due_root_detected;
    public static final int dsssdk_message_camera_permissions = R.string.dsssdk_message_camera_permissions;
    /**
     * The net_error group starts here and runs to dsssdk_net_error_wrong_device_status. It
     * includes dsssdk_net_error_ok, which is a string id like its neighbours, not a status value.
     */
    public static final int dsssdk_net_error_action_rejected = R.string.dsssdk_net_error_action_rejected;
    /**
     * The auth sub-group runs to dsssdk_net_error_auth_via_mobile_app_not_assigned. None of its
     * names appear in StringRes, so this class is the one place these ids are exposed to SDK code.
     */
    public static final int dsssdk_net_error_auth_device_blocked = R.string.dsssdk_net_error_auth_device_blocked;
    public static final int dsssdk_net_error_auth_invalid_grant = R.string.dsssdk_net_error_auth_invalid_grant;
    public static final int dsssdk_net_error_auth_invalid_hmac = R.string.dsssdk_net_error_auth_invalid_hmac;
    public static final int dsssdk_net_error_auth_invalid_kinit = R.string.dsssdk_net_error_auth_invalid_kinit;
    public static final int dsssdk_net_error_auth_invalid_license = R.string.dsssdk_net_error_auth_invalid_license;
    public static final int dsssdk_net_error_auth_key_expired_or_not_yet_valid = R.string.dsssdk_net_error_auth_key_expired_or_not_yet_valid;
    public static final int dsssdk_net_error_auth_kid_not_found = R.string.dsssdk_net_error_auth_kid_not_found;
    public static final int dsssdk_net_error_auth_repeated_nonce = R.string.dsssdk_net_error_auth_repeated_nonce;
    public static final int dsssdk_net_error_auth_user_blocked = R.string.dsssdk_net_error_auth_user_blocked;
    public static final int dsssdk_net_error_auth_via_mobile_app_not_assigned = R.string.dsssdk_net_error_auth_via_mobile_app_not_assigned;
    public static final int dsssdk_net_error_awaiting_confirmation = R.string.dsssdk_net_error_awaiting_confirmation;
    /**
     * The bad_request sub-group runs to dsssdk_net_error_bad_request_wrong_operation. Each field
     * name must match its resource name character for character,
     * dsssdk_net_error_bad_request_not_qnique_phone included, since the name is all that links the
     * two.
     */
    public static final int dsssdk_net_error_bad_request_already_confirmed = R.string.dsssdk_net_error_bad_request_already_confirmed;
    public static final int dsssdk_net_error_bad_request_existing_device_fingerprint = R.string.dsssdk_net_error_bad_request_existing_device_fingerprint;
    public static final int dsssdk_net_error_bad_request_generated_alias_only = R.string.dsssdk_net_error_bad_request_generated_alias_only;
    public static final int dsssdk_net_error_bad_request_invalid_device_fingerprint = R.string.dsssdk_net_error_bad_request_invalid_device_fingerprint;
    public static final int dsssdk_net_error_bad_request_invalid_device_params = R.string.dsssdk_net_error_bad_request_invalid_device_params;
    public static final int dsssdk_net_error_bad_request_invalid_email = R.string.dsssdk_net_error_bad_request_invalid_email;
    public static final int dsssdk_net_error_bad_request_invalid_identifier = R.string.dsssdk_net_error_bad_request_invalid_identifier;
    public static final int dsssdk_net_error_bad_request_invalid_input = R.string.dsssdk_net_error_bad_request_invalid_input;
    public static final int dsssdk_net_error_bad_request_invalid_key_id = R.string.dsssdk_net_error_bad_request_invalid_key_id;
    public static final int dsssdk_net_error_bad_request_invalid_login = R.string.dsssdk_net_error_bad_request_invalid_login;
    public static final int dsssdk_net_error_bad_request_invalid_phone = R.string.dsssdk_net_error_bad_request_invalid_phone;
    public static final int dsssdk_net_error_bad_request_key_not_found = R.string.dsssdk_net_error_bad_request_key_not_found;
    public static final int dsssdk_net_error_bad_request_not_qnique_phone = R.string.dsssdk_net_error_bad_request_not_qnique_phone;
    public static final int dsssdk_net_error_bad_request_not_unique_device_fingerprint = R.string.dsssdk_net_error_bad_request_not_unique_device_fingerprint;
    public static final int dsssdk_net_error_bad_request_not_unique_email = R.string.dsssdk_net_error_bad_request_not_unique_email;
    public static final int dsssdk_net_error_bad_request_not_unique_login = R.string.dsssdk_net_error_bad_request_not_unique_login;
    public static final int dsssdk_net_error_bad_request_operation_expired = R.string.dsssdk_net_error_bad_request_operation_expired;
    public static final int dsssdk_net_error_bad_request_wrong_operation = R.string.dsssdk_net_error_bad_request_wrong_operation;
    /**
     * The remaining net_error entries cover parsing, HMAC, stream, file, signing, connection and
     * status outcomes. Each is an independent resource, so a change to one message never alters
     * another.
     */
    public static final int dsssdk_net_error_cannot_parse_response = R.string.dsssdk_net_error_cannot_parse_response;
    public static final int dsssdk_net_error_failed_to_calculate_hmac = R.string.dsssdk_net_error_failed_to_calculate_hmac;
    public static final int dsssdk_net_error_failed_to_read_input_stream = R.string.dsssdk_net_error_failed_to_read_input_stream;
    public static final int dsssdk_net_error_failed_to_save_file = R.string.dsssdk_net_error_failed_to_save_file;
    public static final int dsssdk_net_error_failed_to_sign_one_or_more_documents = R.string.dsssdk_net_error_failed_to_sign_one_or_more_documents;
    public static final int dsssdk_net_error_general = R.string.dsssdk_net_error_general;
    public static final int dsssdk_net_error_handshake_failed = R.string.dsssdk_net_error_handshake_failed;
    public static final int dsssdk_net_error_internal_server_error = R.string.dsssdk_net_error_internal_server_error;
    public static final int dsssdk_net_error_invalid_document = R.string.dsssdk_net_error_invalid_document;
    public static final int dsssdk_net_error_no_internet = R.string.dsssdk_net_error_no_internet;
    public static final int dsssdk_net_error_ok = R.string.dsssdk_net_error_ok;
    public static final int dsssdk_net_error_operation_not_supported = R.string.dsssdk_net_error_operation_not_supported;
    public static final int dsssdk_net_error_password_required = R.string.dsssdk_net_error_password_required;
    public static final int dsssdk_net_error_self_registration_forbidden = R.string.dsssdk_net_error_self_registration_forbidden;
    public static final int dsssdk_net_error_server_unavailable = R.string.dsssdk_net_error_server_unavailable;
    public static final int dsssdk_net_error_ssl_exception = R.string.dsssdk_net_error_ssl_exception;
    public static final int dsssdk_net_error_task_interrupted = R.string.dsssdk_net_error_task_interrupted;
    public static final int dsssdk_net_error_timeout = R.string.dsssdk_net_error_timeout;
    public static final int dsssdk_net_error_tls_not_ready = R.string.dsssdk_net_error_tls_not_ready;
    public static final int dsssdk_net_error_url_not_found = R.string.dsssdk_net_error_url_not_found;
    public static final int dsssdk_net_error_weird_operation = R.string.dsssdk_net_error_weird_operation;
    public static final int dsssdk_net_error_wrong_device_status = R.string.dsssdk_net_error_wrong_device_status;
    /**
     * The question and title entries follow. dsssdk_title_fingerprint_usage_failed and
     * dsssdk_title_view_operation also exist in StringRes and resolve to the same ids there.
     */
    public static final int dsssdk_question_decline_docs = R.string.dsssdk_question_decline_docs;
    public static final int dsssdk_title_about_operation = R.string.dsssdk_title_about_operation;
    public static final int dsssdk_title_camera_permissions = R.string.dsssdk_title_camera_permissions;
    public static final int dsssdk_title_failed_to_load_document = R.string.dsssdk_title_failed_to_load_document;
    public static final int dsssdk_title_fingerprint_usage_failed = R.string.dsssdk_title_fingerprint_usage_failed;
    public static final int dsssdk_title_scan_qr_at_original_device = R.string.dsssdk_title_scan_qr_at_original_device;
    public static final int dsssdk_title_setting_pin = R.string.dsssdk_title_setting_pin;
    public static final int dsssdk_title_view_operation = R.string.dsssdk_title_view_operation;

    /**
     * A second, unsorted group follows the blank line. dsssdk_message_focus_camera is also
     * declared in StringRes and reads the same R.string field, so the two constants are equal.
     */
    public static final int dsssdk_error_file_is_not_image = R.string.dsssdk_error_file_is_not_image;
    public static final int dsssdk_message_focus_camera = R.string.dsssdk_message_focus_camera;
    public static final int dsssdk_message_analysing_image = R.string.dsssdk_message_analysing_image;
    public static final int dsssdk_error_qr_not_recognized = R.string.dsssdk_error_qr_not_recognized;

    /**
     * Private, so the class cannot be instantiated. Every member is a static constant.
     */
    private StringIds() {
    }
}
