package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Class representing myDSS device data.
 * <br>
 * <p>
 * An object of this class may be initialized directly from a JSON String by calling
 * {@link #parse(String)}.
 * </p><p>
 * The purpose of this class is to represent device JSON data, whose fields are self-explanatory.
 * </p>
 *
 */
final public class DSSDevice extends StringOption implements Serializable {
    /** Device status. */
    public enum DSSDeviceStatus {
        /** New device registered in DSS. */
        Created,
        Installed,
        NotVerified,
        /** Device requires approve action. */
        ApproveRequired,
        /** Device rejected by user. */
        Rejected,
        /** Device is active. */
        Active,
        Expired,
        Inactive,
    }

    /** ID of device's user in myDSS system. */
    public String userId;
    /** ID of myDSS key assigned to the device. */
    public String keyId;
    /** Name of the device's user. */
    public String userName;
    /** device's alias */
    public String alias;
    /** device's profile */
    public String profile;
    /** device's name */
    public String deviceName;
    /** device's status */
    public DSSDeviceStatus status;
    /** QR-code associated with the device */
    public String qrCode;
    /**
     * QR-code data associated with the device.
     */
    public String qrCodeData;
    /** Shows if device's interaction with server requires nonce filling */
    public boolean nonceRequired;
    /**
     * A time instant before which a device is invalid.
     */
    public long notBefore;
    /**
     * A time instant after which a device is invalid.
     */
    public long notAfter;

    /**
     * Same as {@link StringOption#parse(String)}.
     * <br>
     * @param data A JSON string describing some device data.
     *             Can be received from a DSS server.
     *
     * @return A parsed device object.
     */
    @NonNull
    @Override
    public final StringOption parse(@NonNull String data) {
        // Parses into this same instance and returns it even on failure, so check selected
        // afterwards.
        importJson(data);
        return this;
    }

    /**
     * Import a device data from a JSON string.
     * <br>
     * @param json JSON string containing device data. Can be received from myDSS server.
     */
    public final void importJson(@NonNull String json) {
        // Device name, kid, uid, both validity bounds and state are all required. A missing one
        // aborts the import with selected set to false, and fields assigned before it stay in
        // place.
        try {
            final JSONObject item = new JSONObject(json);
            this.deviceName = item.getString("deviceName");
            this.keyId = item.getString("kid");
            this.userId = item.getString("uid");
            // Bounds are read as int values and stored in long fields, so in JSON they must fit
            // the int range.
            this.notAfter = item.getInt("notAfter");
            this.notBefore = item.getInt("notBefore");
            final String state = item.getString("state");
            // An unknown state string only logs a warning, and matching is case-sensitive. Status
            // keeps its previous value, which is null on a fresh object.
            try { this.status = DSSDeviceStatus.valueOf(state); }
            catch (Exception e) {
                DssLog.warning(TAG, "Failed to import device status, it remains unknown", e);
            }
            // The remaining fields are optional and are read after the required ones.
            this.userName = JSONUtils.getString("userName", item);
            this.alias = JSONUtils.getString("alias", item);
            this.profile = JSONUtils.getString("profile", item);
            this.qrCode = JSONUtils.getString("qrCode", item);
            this.qrCodeData = JSONUtils.getString("qrCodeData", item);
            this.nonceRequired = JSONUtils.getBoolean("nonceRequired", item);
            selected = true;
        }
        catch (Exception e) {
            DssLog.exception(TAG, "Caught exception while trying to import device data", e);
            selected = false;
        }
    }

    /**
     * Same as {@link StringOption#toString()}.
     * <br>
     * @return String of dumped device fields suitable for logs output.
     */
    @NonNull
    @Override
    public final String toString() {
        return "DSSDevice{" +
                "DSSUserId='" + userId + '\'' +
                ", myDSSKeyID='" + keyId + '\'' +
                ", userName='" + userName + '\'' +
                ", alias='" + alias + '\'' +
                ", profile='" + profile + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", status=" + status +
                ", nonceRequired=" + nonceRequired +
                ", notBefore=" + notBefore +
                ", notAfter=" + notAfter +
                ", qrCode='" + qrCode + '\'' +
                ", qrCodeData='" + qrCodeData + '\'' +
                '}';
    }

    private static final String TAG = "DSSDevice";
}
