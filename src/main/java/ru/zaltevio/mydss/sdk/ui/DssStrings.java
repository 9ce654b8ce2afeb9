/*
 * Re-exposes string resource ids from the generated R class under SDK names. Each field is the int
 * id, not the text, so callers turn it into a message through the Context or Resources string
 * lookup, which resolves it for the current locale.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zalvitia.smartstaff.R;

/** The SDK's string resource ids. */
public final class DssStrings {

    /**
     * Ids prefixed dsssdk_error_csp_init form one group: the bare id plus variants whose names add
     * a suffix. Each is a distinct resource and must exist in the string resources, or R will not
     * contain it and this class will not compile.
     */
    public static final int dsssdk_error_csp_init = R.string.dsssdk_error_csp_init;
    public static final int dsssdk_error_csp_init_cannot_create_work_directory = R.string.dsssdk_error_csp_init_cannot_create_work_directory;
    public static final int dsssdk_error_csp_init_copying_resources = R.string.dsssdk_error_csp_init_copying_resources;
    public static final int dsssdk_error_csp_init_creating_infrastructure = R.string.dsssdk_error_csp_init_creating_infrastructure;
    public static final int dsssdk_error_csp_init_invalid_integrity = R.string.dsssdk_error_csp_init_invalid_integrity;
    public static final int dsssdk_error_csp_init_invalid_license = R.string.dsssdk_error_csp_init_invalid_license;
    public static final int dsssdk_error_csp_init_no_context = R.string.dsssdk_error_csp_init_no_context;
    public static final int dsssdk_error_csp_init_store_library_path = R.string.dsssdk_error_csp_init_store_library_path;
    public static final int dsssdk_error_csp_init_trust_store_failed = R.string.dsssdk_error_csp_init_trust_store_failed;
    /**
     * The dsssdk_error_tls group follows the same pattern, a bare id followed by suffixed
     * variants. The last two entries extend the ssl_context_not_initialized name with further
     * suffixes.
     */
    public static final int dsssdk_error_tls = R.string.dsssdk_error_tls;
    public static final int dsssdk_error_tls_cannot_load_certificates = R.string.dsssdk_error_tls_cannot_load_certificates;
    public static final int dsssdk_error_tls_empty_list_of_certificates = R.string.dsssdk_error_tls_empty_list_of_certificates;
    public static final int dsssdk_error_tls_keystore_management = R.string.dsssdk_error_tls_keystore_management;
    public static final int dsssdk_error_tls_malformed_url = R.string.dsssdk_error_tls_malformed_url;
    public static final int dsssdk_error_tls_no_certificates_added_to_keystore = R.string.dsssdk_error_tls_no_certificates_added_to_keystore;
    public static final int dsssdk_error_tls_no_such_algorithm = R.string.dsssdk_error_tls_no_such_algorithm;
    public static final int dsssdk_error_tls_provider_not_found = R.string.dsssdk_error_tls_provider_not_found;
    public static final int dsssdk_error_tls_ssl_context_not_initialized = R.string.dsssdk_error_tls_ssl_context_not_initialized;
    public static final int dsssdk_error_tls_ssl_context_not_initialized_due_to_csp_exception = R.string.dsssdk_error_tls_ssl_context_not_initialized_due_to_csp_exception;
    public static final int dsssdk_error_tls_ssl_context_not_initialized_due_to_csp_illegal_argument_exception = R.string.dsssdk_error_tls_ssl_context_not_initialized_due_to_csp_illegal_argument_exception;

    /**
     * No instances; access is through the static fields only.
     */
    private DssStrings() {
    }
}
