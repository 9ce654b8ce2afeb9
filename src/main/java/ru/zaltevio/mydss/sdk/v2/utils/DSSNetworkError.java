/*
 * Builds an immutable error value holding a numeric type, an HTTP status, an optional response
 * body and a display message. The type is either given by the caller, taken from a DSS server
 * response, or fixed at TLS-not-ready for message-only errors. A server response is matched by its
 * "error" key, or for HTTP 401 by the payload string. Messages come from string resources read
 * through the context of MyDss.instance, and the response constructor reuses the int constructor
 * for that lookup when the server supplies no text of its own.
 */
package ru.zaltevio.mydss.sdk.v2.utils;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.zaltevio.mydss.sdk.ui.MyDss;
import ru.zaltevio.mydss.sdk.ui.StringIds;

/**
 * <p>DSSNetworkError handles network errors (failed network certificate validation, no internet connection etc) and errors returned by DSS core (like increasing password attempts counter, failed to validate HMAC and so on)</p>
 *
 * <p>You can <i>(and MUST)</i> use type in your account settings UI logic (whether user can do it's further actions, or must block app until issue is resolved etc)
 * but message should be used to present details of the error state, and must not be used in account settings UI logic</p>
 *
 * <p>Now type can be one of the following values: </p>
 * <ul>
 *   <li>{@link #DSS_NETWORK_ERROR_OK}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_NO_INTERNET}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_SERVER_UNAVAILABLE}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_GENERAL}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_URL_NOT_FOUND} </li>
 *   <li>{@link #DSS_NETWORK_ERROR_PASSWORD_REQUIRED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_EXISTING_DEVICE_FINGERPRINT}</li>
 *   <li>{@link #NETWORK_ERROR_OPERATION_NOT_SUPPORTED}</li>
 *   <li>{@link #ERROR_AWAITING_CONFIRMATION}</li>
 *   <li>{@link #ERROR_ACTION_REJECTED}</li>
 *   <li>{@link #ERROR_SELF_REGISTRATION_FORBIDDEN}</li>
 *   <li>{@link #ERROR_WRONG_DEVICE_STATUS}</li>
 *   <li>{@link #ERROR_CANNOT_PARSE_DSS_RESPONSE}</li>
 *   <li>{@link #ERROR_INVALID_DOCUMENT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_KID_NOT_FOUND}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_USER_BLOCKED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_VIA_MOBILE_APP_NOT_ASSIGNED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_KEY_EXPIRED_OR_NOT_YET_VALID}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_DEVICE_BLOCKED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_INVALID_HMAC}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_REPEATED_NONCE}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_INVALID_LICENSE}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_INVALID_GRANT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_AUTH_INVALID_KINIT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_ALREADY_CONFIRMED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_INPUT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_IDENTIFIER}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_WRONG_OPERATION}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_LOGIN}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_LOGIN}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_PHONE}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_QNIQUE_PHONE}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_EMAIL}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_EMAIL}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_FINGERPRINT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_DEVICE_FINGERPRINT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_PARAMS}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_KEY_ID}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_KEY_NOT_FOUND}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_EXISTING_DEVICE_FINGERPRINT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_GENERATED_ALIAS_ONLY}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_BAD_REQUEST_OPERATION_EXPIRED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_INTERNAL_SERVER_ERROR}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_TLS_NOT_READY}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_TIMEOUT}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_HANDSHAKE_FAILED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_SSL_EXCEPTION}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_FAILED_TO_READ_INPUT_STREAM}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_FAILED_TO_CALCULATE_HMAC}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_FAILED_TO_SAVE_FILE}</li>
 *   <li>{@link #ERROR_INTERRUPTED}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_FAILED_TO_SIGN_ONE_OR_MORE_DOCUMENTS}</li>
 *   <li>{@link #DSS_NETWORK_ERROR_WEIRD_OPERATION}</li>
 * </ul>
 */
public class DSSNetworkError implements Serializable {
    /**
     * Codes 0 to 13 are general SDK states. They are plain ints, so type can hold any value,
     * including ones not declared here.
     */
    public static final int DSS_NETWORK_ERROR_OK = 0;
    public static final int DSS_NETWORK_ERROR_NO_INTERNET = 1;
    public static final int DSS_NETWORK_ERROR_SERVER_UNAVAILABLE = 2;
    public static final int DSS_NETWORK_ERROR_GENERAL = 3;
    public static final int DSS_NETWORK_ERROR_URL_NOT_FOUND = 4;
    public static final int DSS_NETWORK_ERROR_PASSWORD_REQUIRED = 5;
    public static final int DSS_NETWORK_ERROR_EXISTING_DEVICE_FINGERPRINT = 6;
    public static final int NETWORK_ERROR_OPERATION_NOT_SUPPORTED = 7;
    public static final int ERROR_AWAITING_CONFIRMATION = 8;
    public static final int ERROR_ACTION_REJECTED = 9;
    public static final int ERROR_SELF_REGISTRATION_FORBIDDEN = 10;
    public static final int ERROR_WRONG_DEVICE_STATUS = 11;
    public static final int ERROR_CANNOT_PARSE_DSS_RESPONSE = 12;
    public static final int ERROR_INVALID_DOCUMENT = 13;

    /**
     * Codes 14 to 23 come from authentication-related server keys in the response constructor; for
     * example "invalid_hmac" gives 19.
     */
    public static final int DSS_NETWORK_ERROR_AUTH_KID_NOT_FOUND = 14;
    public static final int DSS_NETWORK_ERROR_AUTH_USER_BLOCKED = 15;
    public static final int DSS_NETWORK_ERROR_AUTH_VIA_MOBILE_APP_NOT_ASSIGNED = 16;
    public static final int DSS_NETWORK_ERROR_AUTH_KEY_EXPIRED_OR_NOT_YET_VALID = 17;
    public static final int DSS_NETWORK_ERROR_AUTH_DEVICE_BLOCKED = 18;
    public static final int DSS_NETWORK_ERROR_AUTH_INVALID_HMAC = 19;
    public static final int DSS_NETWORK_ERROR_AUTH_REPEATED_NONCE = 20;
    public static final int DSS_NETWORK_ERROR_AUTH_INVALID_LICENSE = 21;
    public static final int DSS_NETWORK_ERROR_AUTH_INVALID_GRANT = 22;
    public static final int DSS_NETWORK_ERROR_AUTH_INVALID_KINIT = 23;

    /**
     * Codes 24 to 42 come from bad-request server keys. INVALID_KEY_ID (37) and KEY_NOT_FOUND (38)
     * have no key mapped to them, so in this class only the int constructor produces them.
     */
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_ALREADY_CONFIRMED = 24;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_INPUT = 25;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_IDENTIFIER = 26;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_WRONG_OPERATION = 27;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_LOGIN = 28;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_LOGIN = 29;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_PHONE = 30;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_NOT_QNIQUE_PHONE = 31;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_EMAIL = 32;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_EMAIL = 33;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_FINGERPRINT = 34;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_DEVICE_FINGERPRINT = 35;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_PARAMS = 36;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_KEY_ID = 37;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_KEY_NOT_FOUND = 38;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_EXISTING_DEVICE_FINGERPRINT = 39;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_GENERATED_ALIAS_ONLY = 40;
    public static final int DSS_NETWORK_ERROR_BAD_REQUEST_OPERATION_EXPIRED = 41;
    public static final int DSS_NETWORK_ERROR_INTERNAL_SERVER_ERROR = 42;


    /**
     * Codes 101 to 105 form the transport group; 101 is also the type the message-only constructor
     * sets.
     */
    public static final int DSS_NETWORK_ERROR_TLS_NOT_READY = 101;
    public static final int DSS_NETWORK_ERROR_TIMEOUT = 102;
    public static final int DSS_NETWORK_ERROR_HANDSHAKE_FAILED = 103;
    public static final int DSS_NETWORK_ERROR_SSL_EXCEPTION = 104;
    public static final int DSS_NETWORK_ERROR_FAILED_TO_READ_INPUT_STREAM = 105;


    /**
     * Numbering skips 106 here, yet the response constructor assigns 106 to unrecognised server
     * keys, and the int constructor has no case for it.
     */
    public static final int DSS_NETWORK_ERROR_FAILED_TO_CALCULATE_HMAC = 107;
    public static final int DSS_NETWORK_ERROR_FAILED_TO_SAVE_FILE = 108;
    public static final int ERROR_INTERRUPTED = 109;
    public static final int DSS_NETWORK_ERROR_FAILED_TO_SIGN_ONE_OR_MORE_DOCUMENTS = 110;
    public static final int DSS_NETWORK_ERROR_WEIRD_OPERATION = 111;

    /**
     * Error type id
     *
     * @see #DSS_NETWORK_ERROR_OK
     * @see #DSS_NETWORK_ERROR_NO_INTERNET
     * @see #DSS_NETWORK_ERROR_SERVER_UNAVAILABLE
     * @see #DSS_NETWORK_ERROR_GENERAL
     * @see #DSS_NETWORK_ERROR_URL_NOT_FOUND
     * @see #DSS_NETWORK_ERROR_PASSWORD_REQUIRED
     * @see #DSS_NETWORK_ERROR_EXISTING_DEVICE_FINGERPRINT
     * @see #NETWORK_ERROR_OPERATION_NOT_SUPPORTED
     * @see #ERROR_AWAITING_CONFIRMATION
     * @see #ERROR_ACTION_REJECTED
     * @see #ERROR_SELF_REGISTRATION_FORBIDDEN
     * @see #ERROR_WRONG_DEVICE_STATUS
     * @see #ERROR_CANNOT_PARSE_DSS_RESPONSE
     * @see #ERROR_INVALID_DOCUMENT
     *
     * @see #DSS_NETWORK_ERROR_AUTH_KID_NOT_FOUND
     * @see #DSS_NETWORK_ERROR_AUTH_USER_BLOCKED
     * @see #DSS_NETWORK_ERROR_AUTH_VIA_MOBILE_APP_NOT_ASSIGNED
     * @see #DSS_NETWORK_ERROR_AUTH_KEY_EXPIRED_OR_NOT_YET_VALID
     * @see #DSS_NETWORK_ERROR_AUTH_DEVICE_BLOCKED
     * @see #DSS_NETWORK_ERROR_AUTH_INVALID_HMAC
     * @see #DSS_NETWORK_ERROR_AUTH_REPEATED_NONCE
     * @see #DSS_NETWORK_ERROR_AUTH_INVALID_LICENSE
     * @see #DSS_NETWORK_ERROR_AUTH_INVALID_GRANT
     * @see #DSS_NETWORK_ERROR_AUTH_INVALID_KINIT
     *
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_ALREADY_CONFIRMED
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_INPUT
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_IDENTIFIER
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_WRONG_OPERATION
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_LOGIN
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_LOGIN
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_PHONE
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_QNIQUE_PHONE
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_EMAIL
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_EMAIL
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_FINGERPRINT
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_DEVICE_FINGERPRINT
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_PARAMS
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_KEY_ID
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_KEY_NOT_FOUND
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_EXISTING_DEVICE_FINGERPRINT
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_GENERATED_ALIAS_ONLY
     * @see #DSS_NETWORK_ERROR_BAD_REQUEST_OPERATION_EXPIRED
     * @see #DSS_NETWORK_ERROR_INTERNAL_SERVER_ERROR
     *
     * @see #DSS_NETWORK_ERROR_TLS_NOT_READY
     * @see #DSS_NETWORK_ERROR_TIMEOUT
     * @see #DSS_NETWORK_ERROR_HANDSHAKE_FAILED
     * @see #DSS_NETWORK_ERROR_SSL_EXCEPTION
     * @see #DSS_NETWORK_ERROR_FAILED_TO_READ_INPUT_STREAM
     *
     * @see #DSS_NETWORK_ERROR_FAILED_TO_CALCULATE_HMAC
     * @see #DSS_NETWORK_ERROR_FAILED_TO_SAVE_FILE
     * @see #ERROR_INTERRUPTED
     * @see #DSS_NETWORK_ERROR_FAILED_TO_SIGN_ONE_OR_MORE_DOCUMENTS
     * @see #DSS_NETWORK_ERROR_WEIRD_OPERATION
     */
    public final int type;

    /**
     * HTTP response code
     */
    public final int httpStatus;

    /**
     * HTTP response payload if exists.
     */
    public final String responseBody;

    /**
     * Human-readable error description
     */
    public final String message;

    /**
     * Returns the same string as the public message field; it is final, so a subclass cannot
     * change what it returns.
     */
    public final String getMessage() {
        return message;
    }

    /**
     * A message-only error has no HTTP data: httpStatus stays 0, responseBody null, and the given
     * text is used as is without any resource lookup.
     */
    public DSSNetworkError(String message){
        type = 101; // DSS_NETWORK_ERROR_TLS_NOT_READY
        httpStatus = 0;
        responseBody = null;
        this.message = message;
    }

    /**
     * Parses a DSS error response. For any status other than 401, errorDescription must be a JSON
     * object whose "error" string names the error. For 401 the payload string itself is that name
     * and errorDescription is not parsed. payload is read only on the 401 path.
     */
    public DSSNetworkError(int httpStatus, String payload, String errorDescription){
        // keeps this value unless a case below assigned another one before a JSON failure
        int error = ERROR_CANNOT_PARSE_DSS_RESPONSE;

        // Stays null unless a case supplies its own text; null later means the message comes from
        // the resource for the chosen type.
        String detailedErrorDescription = null;
        // responseBody keeps errorDescription, the JSON body, not payload, on both paths.
        responseBody = errorDescription;
        this.httpStatus = httpStatus;
        // A JSONException anywhere in this block leaves error at whatever it held at that moment.
        // An unparsable body or one without an "error" key therefore yields type 12 with its
        // resource message.
        try {
            // Stays null on the 401 path; the invalid_cert_id case checks this before reading from
            // it.
            JSONObject jsonErrorDescription = null;
            String jsonErrorMessage = payload;
            // Example: status 401 with payload "invalid_hmac" skips parsing and maps to 19, and
            // status 400 with body {"error":"invalid_hmac"} reaches the same case through the
            // JSON.
            if (httpStatus != 401 /* Unauthorized */) {
                jsonErrorDescription = new JSONObject(errorDescription);
                // getString throws JSONException when "error" is missing, which sends control to
                // the catch with error still at 12.
                jsonErrorMessage = jsonErrorDescription.getString("error");
            }
            // A String switch compares with equals, so keys must match exactly, including case.
            switch (jsonErrorMessage){
                // The authentication keys map one to one onto codes 14 to 23 and set no detailed
                // text, so their message is read from resources.
                case "user_not_found":
                    error = DSS_NETWORK_ERROR_AUTH_KID_NOT_FOUND;
                    break;
                case "user_blocked":
                    error = DSS_NETWORK_ERROR_AUTH_USER_BLOCKED;
                    break;
                case "invalid_authentication_scheme":
                    error = DSS_NETWORK_ERROR_AUTH_VIA_MOBILE_APP_NOT_ASSIGNED;
                    break;
                case "key_expired_or_not_yet_valid":
                    error = DSS_NETWORK_ERROR_AUTH_KEY_EXPIRED_OR_NOT_YET_VALID;
                    break;
                case "device_blocked":
                    error = DSS_NETWORK_ERROR_AUTH_DEVICE_BLOCKED;
                    break;
                case "invalid_hmac":
                    error = DSS_NETWORK_ERROR_AUTH_INVALID_HMAC;
                    break;
                case "assertion_replay":
                    error = DSS_NETWORK_ERROR_AUTH_REPEATED_NONCE;
                    break;
                case "invalid_license":
                    error = DSS_NETWORK_ERROR_AUTH_INVALID_LICENSE;
                    break;
                case "invalid_grant":
                    error = DSS_NETWORK_ERROR_AUTH_INVALID_GRANT;
                    break;
                case "invalid_kinit":
                    error = DSS_NETWORK_ERROR_AUTH_INVALID_KINIT;
                    break;

                // Bad-request keys map onto 24 to 36 and 39 to 42 in the same way, with resource
                // messages.
                case "key_already_confirmed":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_ALREADY_CONFIRMED;
                    break;
                case "invalid_input":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_INPUT;
                    break;
                case "invalid_identifier":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_IDENTIFIER;
                    break;
                case "wrong_operation":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_WRONG_OPERATION;
                    break;
                case "invalid_login":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_LOGIN;
                    break;
                case "not_unique_login":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_LOGIN;
                    break;
                case "invalid_phone":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_PHONE;
                    break;
                case "not_unique_phone":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_NOT_QNIQUE_PHONE;
                    break;
                case "invalid_email":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_EMAIL;
                    break;
                case "not_unique_email":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_EMAIL;
                    break;
                case "invalid_device_fingerprint":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_FINGERPRINT;
                    break;
                case "not_unique_device_fingerprint":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_DEVICE_FINGERPRINT;
                    break;
                case "invalid_device_params":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_PARAMS;
                    break;
                case "existing_device_fingerprint":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_EXISTING_DEVICE_FINGERPRINT;
                    break;
                case "generated_alias_only":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_GENERATED_ALIAS_ONLY;
                    break;
                case "operation_expired":
                    error = DSS_NETWORK_ERROR_BAD_REQUEST_OPERATION_EXPIRED;
                    break;
                case "internal_error":
                    error = DSS_NETWORK_ERROR_INTERNAL_SERVER_ERROR;
                    break;
                // This is the only case that takes its text from the response: the JSON's
                // "errorDescription" string becomes the message. On the 401 path there is no JSON,
                // so the message is an empty string rather than the GENERAL resource text.
                case "invalid_cert_id":
                    error = DSS_NETWORK_ERROR_GENERAL;
                    // If "errorDescription" is absent, getString throws after error was already
                    // set to 3. The catch keeps type 3, and because detailedErrorDescription is
                    // still null, the GENERAL resource message is used.
                    detailedErrorDescription = jsonErrorDescription == null ? "" : jsonErrorDescription.getString("errorDescription");
                    break;
                // Unknown keys get type 106 with the raw errorDescription as message. Example:
                // status 400 with body {"error":"foo"} yields type 106 and a message equal to that
                // whole JSON text. On the 401 path with a null errorDescription, the message falls
                // back to the int constructor, which has no case for 106 and gives an empty
                // string.
                default:
                    error = 106;
                    detailedErrorDescription = errorDescription;
            }
        } catch (JSONException e) {
            // The exception is only printed; construction goes on and still sets type and message.
            e.printStackTrace();
        }
        // Assigned once after the try, so the normal path and the exception path both give the
        // final field exactly one value.
        this.type = error;
        if (detailedErrorDescription != null) {
            this.message = detailedErrorDescription;
        } else {
            // Builds a throwaway error of the same type only for its resource lookup. That lookup
            // needs MyDss.instance and its context, and without them the message is an empty
            // string.
            this.message = new DSSNetworkError(type).getMessage();
        }
    }


    /**
     * Maps each declared code to its string resource through the application context. httpStatus
     * is 0 and responseBody null because no response is involved.
     */
    public DSSNetworkError(int type){
        this.type = type;
        this.httpStatus = 0;
        this.responseBody = null;
        // MyDss.instance is read once; a null instance and a null context are both treated as
        // having no context.
        MyDss mydss = MyDss.instance;
        Context context = mydss == null ? null : mydss.getContext();
        if (context != null) {
            // message is final and gets exactly one value on every branch of this switch and of
            // the else below.
            switch (type){
                case DSS_NETWORK_ERROR_OK:
                    message = context.getString(StringIds.dsssdk_net_error_ok);
                    break;
                case DSS_NETWORK_ERROR_NO_INTERNET:
                    message = context.getString(StringIds.dsssdk_net_error_no_internet);
                    break;
                case DSS_NETWORK_ERROR_SERVER_UNAVAILABLE:
                    message = context.getString(StringIds.dsssdk_net_error_server_unavailable);
                    break;
                case DSS_NETWORK_ERROR_GENERAL:
                    message = context.getString(StringIds.dsssdk_net_error_general);
                    break;
                case DSS_NETWORK_ERROR_URL_NOT_FOUND:
                    message = context.getString(StringIds.dsssdk_net_error_url_not_found);
                    break;
                case DSS_NETWORK_ERROR_PASSWORD_REQUIRED:
                    message = context.getString(StringIds.dsssdk_net_error_password_required);
                    break;
                case DSS_NETWORK_ERROR_EXISTING_DEVICE_FINGERPRINT:
                    // Codes 6 and 39 share this resource, so both fingerprint errors show the same
                    // text.
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_existing_device_fingerprint);
                    break;
                case NETWORK_ERROR_OPERATION_NOT_SUPPORTED:
                    message = context.getString(StringIds.dsssdk_net_error_operation_not_supported);
                    break;
                case ERROR_AWAITING_CONFIRMATION:
                    message = context.getString(StringIds.dsssdk_net_error_awaiting_confirmation);
                    break;
                case ERROR_ACTION_REJECTED:
                    message = context.getString(StringIds.dsssdk_net_error_action_rejected);
                    break;
                case ERROR_SELF_REGISTRATION_FORBIDDEN:
                    message = context.getString(StringIds.dsssdk_net_error_self_registration_forbidden);
                    break;
                case ERROR_WRONG_DEVICE_STATUS:
                    message = context.getString(StringIds.dsssdk_net_error_wrong_device_status);
                    break;
                case ERROR_CANNOT_PARSE_DSS_RESPONSE:
                    message = context.getString(StringIds.dsssdk_net_error_cannot_parse_response);
                    break;
                case ERROR_INVALID_DOCUMENT:
                    message = context.getString(StringIds.dsssdk_net_error_invalid_document);
                    break;


                case DSS_NETWORK_ERROR_AUTH_KID_NOT_FOUND:
                    message = context.getString(StringIds.dsssdk_net_error_auth_kid_not_found);
                    break;
                case DSS_NETWORK_ERROR_AUTH_USER_BLOCKED:
                    message = context.getString(StringIds.dsssdk_net_error_auth_user_blocked);
                    break;
                case DSS_NETWORK_ERROR_AUTH_VIA_MOBILE_APP_NOT_ASSIGNED:
                    message = context.getString(StringIds.dsssdk_net_error_auth_via_mobile_app_not_assigned);
                    break;
                case DSS_NETWORK_ERROR_AUTH_KEY_EXPIRED_OR_NOT_YET_VALID:
                    message = context.getString(StringIds.dsssdk_net_error_auth_key_expired_or_not_yet_valid);
                    break;
                case DSS_NETWORK_ERROR_AUTH_DEVICE_BLOCKED:
                    message = context.getString(StringIds.dsssdk_net_error_auth_device_blocked);
                    break;
                case DSS_NETWORK_ERROR_AUTH_INVALID_HMAC:
                    message = context.getString(StringIds.dsssdk_net_error_auth_invalid_hmac);
                    break;
                case DSS_NETWORK_ERROR_AUTH_REPEATED_NONCE:
                    message = context.getString(StringIds.dsssdk_net_error_auth_repeated_nonce);
                    break;
                case DSS_NETWORK_ERROR_AUTH_INVALID_LICENSE:
                    message = context.getString(StringIds.dsssdk_net_error_auth_invalid_license);
                    break;
                case DSS_NETWORK_ERROR_AUTH_INVALID_GRANT:
                    message = context.getString(StringIds.dsssdk_net_error_auth_invalid_grant);
                    break;
                case DSS_NETWORK_ERROR_AUTH_INVALID_KINIT:
                    message = context.getString(StringIds.dsssdk_net_error_auth_invalid_kinit);
                    break;


                // Codes 37 and 38, which no server key produces, still get their own messages here
                // when passed in directly.
                case DSS_NETWORK_ERROR_BAD_REQUEST_ALREADY_CONFIRMED:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_already_confirmed);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_INPUT:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_input);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_IDENTIFIER:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_identifier);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_WRONG_OPERATION:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_wrong_operation);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_LOGIN:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_login);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_LOGIN:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_not_unique_login);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_PHONE:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_phone);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_NOT_QNIQUE_PHONE:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_not_qnique_phone);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_EMAIL:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_email);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_EMAIL:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_not_unique_email);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_FINGERPRINT:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_device_fingerprint);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_NOT_UNIQUE_DEVICE_FINGERPRINT:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_not_unique_device_fingerprint);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_DEVICE_PARAMS:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_device_params);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_INVALID_KEY_ID:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_invalid_key_id);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_KEY_NOT_FOUND:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_key_not_found);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_EXISTING_DEVICE_FINGERPRINT:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_existing_device_fingerprint);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_GENERATED_ALIAS_ONLY:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_generated_alias_only);
                    break;
                case DSS_NETWORK_ERROR_BAD_REQUEST_OPERATION_EXPIRED:
                    message = context.getString(StringIds.dsssdk_net_error_bad_request_operation_expired);
                    break;
                case DSS_NETWORK_ERROR_INTERNAL_SERVER_ERROR:
                    message = context.getString(StringIds.dsssdk_net_error_internal_server_error);
                    break;

                // Type 101 gets this resource only through the int constructor; the message-only
                // constructor sets 101 but keeps the caller's text.
                case DSS_NETWORK_ERROR_TLS_NOT_READY:
                    message = context.getString(StringIds.dsssdk_net_error_tls_not_ready);
                    break;
                case DSS_NETWORK_ERROR_TIMEOUT:
                    message = context.getString(StringIds.dsssdk_net_error_timeout);
                    break;
                case DSS_NETWORK_ERROR_HANDSHAKE_FAILED:
                    message = context.getString(StringIds.dsssdk_net_error_handshake_failed);
                    break;
                case DSS_NETWORK_ERROR_SSL_EXCEPTION:
                    message = context.getString(StringIds.dsssdk_net_error_ssl_exception);
                    break;
                case DSS_NETWORK_ERROR_FAILED_TO_READ_INPUT_STREAM:
                    message = context.getString(StringIds.dsssdk_net_error_failed_to_read_input_stream);
                    break;

                // The cases jump from 105 to 107, so a type of 106 ends in the default branch.
                case DSS_NETWORK_ERROR_FAILED_TO_CALCULATE_HMAC:
                    message = context.getString(StringIds.dsssdk_net_error_failed_to_calculate_hmac);
                    break;
                case DSS_NETWORK_ERROR_FAILED_TO_SAVE_FILE:
                    message = context.getString(StringIds.dsssdk_net_error_failed_to_save_file);
                    break;
                case ERROR_INTERRUPTED:
                    message = context.getString(StringIds.dsssdk_net_error_task_interrupted);
                    break;
                case DSS_NETWORK_ERROR_FAILED_TO_SIGN_ONE_OR_MORE_DOCUMENTS:
                    message = context.getString(StringIds.dsssdk_net_error_failed_to_sign_one_or_more_documents);
                    break;
                case DSS_NETWORK_ERROR_WEIRD_OPERATION:
                    message = context.getString(StringIds.dsssdk_net_error_weird_operation);
                    break;

					// Unknown types, including 106 and any undeclared value, get an empty message
					// rather than an exception.
					default:
				    message = "";
				    break;
			}
		} else {
		    // With no context no resource can be read, so even declared codes get an empty
		    // message.
		    message = "";
		}
	}

    /**
     * Includes only type and message, leaving out httpStatus and responseBody. Example: type 102
     * with message "x" gives DSSNetworkError{type=102, message='x'}.
     */
    @Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("DSSNetworkError{");
		sb.append("type=").append(type);
		sb.append(", message='").append(message).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
