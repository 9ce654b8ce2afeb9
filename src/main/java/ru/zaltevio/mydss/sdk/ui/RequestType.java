/*
 * Describes each server endpoint the SDK calls as one constant whose fields are read when a
 * request is built. Paths containing %s are String.format templates filled in order, so
 * DOCUMENT_RAW_PDF needs three arguments: document id, page and offset. Every GET carries a null
 * content type, and every POST declares one.
 */
package ru.zaltevio.mydss.sdk.ui;

/**
 * The SDK's server requests: path under the service URL (a format when the caller passes
 * parameters), HTTP method, body type, API version and the key whose HMAC signs the request
 * (NONE for unsigned requests).
 */
public enum RequestType {
    POLICY("policy", "GET", null, null, KeyStage.NONE),
    POLICY_SIGN_SERVER_EXTENDED("policy/signserver/extended", "GET", null, null, KeyStage.KEY_AUTH),
    /**
     * Only three constants are unsigned: POLICY, DEVICE_ONLINE and DEVICE_ADD, the two device ones
     * being the only POSTs without an HMAC key.
     */
    DEVICE_ONLINE("devices/online", "POST", "application/json", null, KeyStage.NONE),
    DEVICE_ADD("devices", "POST", "application/json", null, KeyStage.NONE),
    DEVICE_ONLINE_WITH_KINIT("devices/online/kinit", "POST", "application/json", null, KeyStage.KEY_INIT),
    DEVICE_CHECK("devices/check", "GET", null, null, KeyStage.KEY_AUTH),
    DEVICE_CONFIRM("devices/confirm", "POST", "application/json", null, KeyStage.KEY_CONF),
    DEVICE_VERIFY("devices/verify", "POST", "application/json", null, KeyStage.KEY_AUTH),
    DEVICE_DELETE("devices/delete", "POST", "application/json", null, KeyStage.KEY_AUTH),
    DEVICE_APPROVE("devices/approve", "POST", "application/json", null, KeyStage.KEY_CONF),
    DEVICE_REJECT("devices/reject", "POST", "application/json", null, KeyStage.KEY_CONF),
    DEVICE_BY_KID("devices/%s", "GET", null, null, KeyStage.KEY_AUTH),
    DEVICES("devices", "GET", null, null, KeyStage.KEY_AUTH),
    CERTIFICATES("certificates", "GET", null, null, KeyStage.KEY_AUTH),
    CERTIFICATE_CREATE_SIGNED("certificates/signed", "POST", "application/json", null, KeyStage.KEY_CONF),
    /**
     * The %s follows the path with no slash, so the argument supplies its own separator or query,
     * e.g. "?x=1" gives "operations?x=1" and an empty string gives plain "operations".
     */
    OPERATIONS("operations%s", "GET", null, null, KeyStage.KEY_AUTH),
    OPERATIONS_CONFIRM("operations/confirm", "POST", "application/json", null, KeyStage.KEY_CONF),
    /**
     * Same path and method as OPERATIONS_CONFIRM, so only apiVersion "2" tells the two apart;
     * OPERATIONS_SIGN_EX pairs with OPERATIONS_SIGN the same way.
     */
    OPERATIONS_CONFIRM_EX("operations/confirm", "POST", "application/json", "2", KeyStage.KEY_CONF),
    OPERATIONS_SIGN("operations/sign", "POST", "application/json", null, KeyStage.KEY_CONF),
    OPERATIONS_SIGN_EX("operations/sign", "POST", "application/json", "2", KeyStage.KEY_CONF),
    HISTORY("operations/history%s", "GET", null, null, KeyStage.KEY_AUTH),
    DOCUMENT_INFO("documents/%s", "GET", null, null, KeyStage.KEY_AUTH),
    DOCUMENT_CONTENT("documents/%s/content", "GET", null, null, KeyStage.KEY_AUTH),
    DOCUMENT_RAW_PDF("documents/%s/pdf?page=%s&offset=%s", "GET", null, null, KeyStage.KEY_AUTH),
    DOCUMENT_PREVIEW("documents/%s/preview", "GET", null, null, KeyStage.KEY_AUTH),
    /**
     * The only request with a binary body; every other POST sends JSON.
     */
    DOCUMENT_UPLOAD("documents", "POST", "application/octet-stream", null, KeyStage.KEY_AUTH);

    public final String pathFormat;
    public final String httpMethod;
    public final String contentType;
    public final String apiVersion;
    public final KeyStage keyStage;

    RequestType(String pathFormat, String httpMethod, String contentType, String apiVersion, KeyStage keyStage) {
        this.pathFormat = pathFormat;
        this.httpMethod = httpMethod;
        this.contentType = contentType;
        this.apiVersion = apiVersion;
        this.keyStage = keyStage;
    }
}
