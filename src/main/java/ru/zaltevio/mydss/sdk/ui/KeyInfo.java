/*
 * Describes where one user's key pair lives: provider name and type, container path and the
 * related certificate and request ids. It round-trips through toJson and fromJson, and generatePin
 * keystore-encrypts a PIN and returns it as Base64.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public final class KeyInfo implements Serializable {

    public final String userId;
    public String provName;
    public int provType;
    public String containerName;
    public String requestId;
    public String certificateId;

    /**
     * A new instance gets provider type 80 and a container path under HDIMAGE with a random UUID,
     * so every new KeyInfo names a distinct container until fromJson overwrites it.
     */
    public KeyInfo(final String id) {
        this.userId = id;
        this.provName = null;
        this.provType = 80;
        this.containerName = "\\\\.\\HDIMAGE\\" + UUID.randomUUID().toString();
    }

    /**
     * Exceptions are only logged, so a partially filled object may be returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("provName", provName);
            json.put("provType", provType);
            json.put("containerName", containerName);
            json.put("certificateId", certificateId);
            json.put("requestId", requestId);
        } catch (Exception e) {
            DssLog.exception("KeyInfo", "Cannot construct JSON for KeyPair container", e);
        }
        return json;
    }

    /**
     * userId, provType and containerName are required, and a missing one makes the method return
     * null; the other three are optional and JSON nulls stay Java null. The random container name
     * from the constructor is always replaced.
     */
    public static KeyInfo fromJson(JSONObject json){
        try {
            final KeyInfo containerName = new KeyInfo(json.getString("userId"));
            containerName.provType = json.getInt("provType");
            containerName.containerName = json.getString("containerName");
            if(json.has("provName") && !json.isNull("provName")) {
                containerName.provName = json.getString("provName");
            }
            if(json.has("certificateId") && !json.isNull("certificateId")) {
                containerName.certificateId = json.getString("certificateId");
            }
            if(json.has("requestId") && !json.isNull("requestId")) {
                containerName.requestId = json.getString("requestId");
            }
            return containerName;

        } catch (Exception e) {
            DssLog.exception("KeyInfo", "Cannot construct JSON for KeyPair container", e);
            return null;
        }
    }

    /**
     * Returns null when keystore encryption yields null or throws.
     */
    public static String generatePin(String pin){
        try {
            byte[] encryptData = KeyStoreCipher.encryptData(pin.getBytes(StandardCharsets.UTF_8));
            if(encryptData == null) {
                DssLog.error("KeyInfo", "Failed to generate PIN");
                return null;
            }
            return ByteCodec.toBase64(encryptData);
        } catch (Exception e) {
            DssLog.exception("KeyInfo", "Failed to generate PIN", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null|| KeyInfo.class != o.getClass()) return false;
        KeyInfo that = (KeyInfo) o;
        return provType == that.provType && userId.equals(that.userId) &&
                Objects.equals(provName, that.provName) &&
                containerName.equals(that.containerName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, provName, provType, containerName);
    }

    @Override
    public String toString() {
        return "KeyInfo{" +
                "userId='" + userId + '\'' +
                ", provName='" + provName + '\'' +
                ", provType=" + provType +
                ", containerName='" + containerName + '\'' +
                ", requestId='" + requestId + '\'' +
                ", certificateId='" + certificateId + '\'' +
                '}';
    }
}
