package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Class representing myDSS certificate data.
 * <br>
 * <p>
 *     An object of this class may be initialized directly from a JSON String by calling
 *     {@link #parse(String)}.
 * </p><p>
 *     The purpose of this class is to represent certificate JSON data, whose fields are self-explanatory.
 * </p>
 *
 */
final public class DSSCertificate extends StringOption implements Serializable  {
    /**
     * State of a certificate.
     */
    public static enum State {
        /**
         * A certificate is in registration process with DSS server.
         */
        registration,
        pending,
        /**
         * A certificate is accepted for registration by DSS server.
         */
        accepted,
        /**
         * A certificate registration process is rejected by DSS server.
         */
        rejected,
        /**
         * A certificate is ready for using.
         */
        active,
        out_of_order,
        /**
         * A certificate is disabled until further notice gets.
         */
        hold,
        /**
         * A certificate is no longer valid and cannot be reinstated.
         */
        revoked,
        /**
         * A certificate is not valid for using.
         */
        not_valid,
        sign_wait
    }

    /**
     * A type of certificate representation.
     */
    public static enum Type {
        /**
         * A certificate data should be interpreted as a certificate request,
         * not as a full certificate.
         */
        Req,
        /**
         * A certificate data should be interpreted as a full certificate.
         */
        Crt
    }

    /**
     * A distinguished name of a certificate.
     */
    public final HashMap<String, String> distinguishedName = new HashMap<>();

    /**
     * State of corresponding certificate.
     * <br>
     * <p>
     *     One of {@link State} values can be mapped from the state given in JSON data.
     *     <br>
     *     If mapping fails due to invalid or unknown value this field is left to be <b>null</b>.
     * </p>
     * <br>
     * <p>
     *     See the corresponding JSON node for a certificate state.
     * </p><p>
     *     <b>Does not describe signing delivery.</b> See {@link DSSOperationInfo.State} for
     *     a signing delivery representation.
     * </p>
     */
    public State state;
    /**
     * A type of representation provided by corresponding JSON.
     * <br>
     * <p>
     *     See {@link Type} documentation for more details.
     * </p><p>
     *     One of {@link Type} values can be mapped from the state given in JSON data.
     *     <br>
     *     If mapping fails due to some reasons this field is left to be <b>null</b>.
     * </p>
     */
    public Type type;
    /**
     * An id the corresponding certificate request.
     */
    public String requestId;
    /**
     * Content representing the corresponding certificate.
     * <br>
     * <p>
     *     Its meaning depends on the value of {@link DSSCertificate#type}.
     * </p>
     */
    public String content;
    /**
     * A certificate ID.
     */
    public String certificateId;
    /**
     * A certificate friendly name.
     */
    public String friendlyName;
    /**
     * Indicates whether this certificate is a default one.
     */
    public boolean isDefault;
    /**
     * A time instant before which a certificate is invalid.
     */
    public long notBefore;
    /**
     * A time instant after which a certificate is invalid.
     */
    public long notAfter;
    /**
     * Certificate authority ID.
     */
    public int caId;
    /**
     * Indicates whether the corresponding certificate is a client one
     * <p>
     *     Does not affect this class's behaviour and can be ignored in most cases.
     * </p>
     */
    public boolean isClient;

    /**
     * Same as {@link StringOption#parse(String)}.
     * <br>
     * @param data A JSON string describing some certificate data.
     *             Can be received from a DSS server.
     * @return A parsed certificate object.
     */
    @NonNull
    @Override
    public final StringOption parse(@NonNull String data) {
        // Parses into this same instance and returns it, so fields absent from data keep their
        // earlier values. Check selected to learn whether the import succeeded.
        importJson(data);
        return this;
    }

    /**
     * Import a certificate data from a JSON string.
     * <br>
     * @param json JSON string containing certificate data.
     */
    public final void importJson(@NonNull String json) {
        // Any failure outside the inner try blocks ends the import with selected set to false.
        // Fields assigned before the failure keep their new values.
        try {
            JSONObject item = new JSONObject(json);
            // Type and content are required. Type.valueOf is case-sensitive, so only the exact
            // strings Req or Crt are accepted, and anything else aborts the import.
            this.type = Type.valueOf(item.getString("type"));
            this.content = item.getString("content");
            this.certificateId = JSONUtils.getString("cid", item);
            this.requestId = JSONUtils.getString("rid", item);
            // Each type needs its own id: a certificate without cid or a request without rid is
            // rejected. By then type, content and both ids have already been assigned.
            if (this.type == Type.Crt && this.certificateId == null) {
                DssLog.error(TAG, "No certificate id for a certificate");
                selected = false;
                return;
            }
            else if (this.type == Type.Req && this.requestId == null) {
                DssLog.error(TAG, "No request id for a request");
                selected = false;
                return;
            }
            // Both validity bounds are required, and a missing or non-numeric value aborts the
            // import.
            this.notAfter = item.getLong("notAfter");
            this.notBefore = item.getLong("notBefore");
            try {
                // The distinguished name is optional, and a bad entry only logs a warning. Entries
                // copied before the failure stay, and the map is never cleared, so importing twice
                // merges the names from both.
                if (item.has("dn") && !item.isNull("dn")) {
                    JSONObject dn = item.getJSONObject("dn");
                    final Iterator<String> it = dn.keys();
                    while (it.hasNext()) {
                        final String key = it.next();
                        final String value = dn.getString(key);
                        distinguishedName.put(key, value);
                    }
                }
            }
            catch (Exception e) {
                DssLog.warning(TAG, "Failed to import distinguished name", e);
            }
            // An unknown or missing state does not fail the import. State keeps its previous
            // value, which is null on a fresh object.
            try { this.state = State.valueOf(item.getString("state")); }
            catch (Exception e) { DssLog.exception(TAG, "Failed to import certificate state", e); }
            this.caId = JSONUtils.getInt("caId", item);
            this.friendlyName = JSONUtils.getString("friendlyName", item);
            this.isDefault = JSONUtils.getBoolean("isDefault", item);
            this.isClient = JSONUtils.getBoolean("isClient", item);
            // Success is marked only after every required field has been read.
            this.selected = true;
        }
        catch (Exception e) {
            DssLog.exception(TAG, "Failed to import certificate", e);
            this.selected = false;
        }
    }

    /**
     * Same as {@link StringOption#toString()}.
     * <br>
     * @return Class's fields dump suitable for logs output.
     */
    @NonNull
    @Override
    public final String toString() {
        // Content and the distinguished name are not part of this dump.
        return "DSSCertificate{" +
                "certificateId='" + certificateId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", caID=" + caId +
                ", notBefore=" + notBefore +
                ", notAfter=" + notAfter +
                ", state=" + state +
                ", type=" + type +
                ", friendlyName='" + friendlyName + '\'' +
                ", isDefault=" + isDefault +
                ", isClient=" + isClient +
                '}';
    }

    private static final String TAG = "DSSCertificate";
}
