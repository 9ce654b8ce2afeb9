/*
 * Models one DSS user key record: the encrypted authorization (KAuth) and confirmation (KConf) key
 * blobs plus account metadata, moved between API JSON, stored JSON and the native crypto library.
 * parseApiResponse fills a new user from a server reply, and importFromStorage/toJson round-trip
 * the persisted record. importEncrypted hands a blob and password to the native library and
 * registers the returned native handle in DeadlineRegistry under a locally derived handle kept in
 * kAuthHandle or kConfHandle. activate, resolveKAuthHandle, ensureKConfHandle, exportKey and
 * releaseHandles all look up that registry entry through these local handles, so a key must be
 * imported before it can be exported or freed.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.util.Base64;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class DSSUser extends StringOption implements Serializable {

    public String userId;   // DSS user id

    public String keyId;
    public String secret;

    // encrypted key blobs
    public byte[] kAuthBlob; // key used for authorization requests
    public byte[] kConfBlob; // key used for confirmation requests (actually, HMAC)
    public String authKeyChecksum;
    public String hmacKeyChecksum;

    // handles for quick access, set after applying password to key
    public long kAuthHandle;
    public long kConfHandle;
    public int authKeysFlags;
    public int confirmKeysFlags;
    public String keyName;     // user defined key name
    public String recordId;
    public String deviceToken;
    public String keyUuid;     // UUID created for each new key

    public long notAfter;
    public long notBefore;
    public String publicKey;

    public ActivationState state = ActivationState.INIT;
    public String serviceUrl;
    public String alias;
    public String userName;
    public DSSDevice.DSSDeviceStatus status;
    public String profile;
    public boolean nonceRequired;
    public String qrCode;
    public String encryptedBlobs;

    /**
     * Used as-is when the record comes from an API reply; importFromStorage overwrites it from the
     * stored record.
     */
    public int codeExpirationInterval = 180;
    public String securityToken;
    public String externalId;
    public boolean fingerprintSet;
    public byte[] encryptedFingerprint;
    public int encryptedFingerprintLength;
    public boolean wasRestored;

    // Result of importing an encrypted KInit
    public static final class KeyImportResult {
        public int code;
        public long handle;
        public int flags;
        public final String encoded;

        public KeyImportResult(String encoded) {
            this.encoded = encoded;
        }
    }

    public enum ActivationState {
        INIT,
        NOT_ACTIVATED,
        ACTIVATED
    }

    public DSSUser() {}

    public boolean isActivated() {
        return state == ActivationState.ACTIVATED;
    }

    /**
     * Fills the caller's hmac array in place from the whole of data using the native key behind
     * handle; the native status code is returned unchanged, and 0 means hmac is valid.
     */
    public static int generateHmac(byte[] data, long handle, byte[] hmac) {
        DssLog.debug("DSSUser", "   --- generateHMAC");
        int code = DSSNativeLibraryWrapper.generateHMAC(handle, data, data.length, 0, hmac);
        if (code != 0) {
            DssLog.error("DSSUser", "Failed go generate HMAC with result " + code);
            return code;
        }
        DssLog.debug("DSSUser", "Generated HMAC: " + ByteCodec.toHex(hmac));
        return 0;
    }

    /**
     * Imports a blob with id as the key identifier and returns the native handle directly instead
     * of registering it. Native code 6 becomes 5 and any other non-zero code becomes 37; handle
     * and flags are still copied even on failure.
     */
    public static KeyImportResult importEncryptedKInit(String password, String id, byte[] encoded) {
        DssLog.info("DSSUser", "Importing encrypted KInit");
        final KeyImportResult result = new KeyImportResult(id);
        long[] handle = new long[1];
        byte[] flags = new byte[4];
        byte[] keyId = id.getBytes(StandardCharsets.UTF_8);
        byte[] bPassword = password.getBytes(StandardCharsets.UTF_8);

        int code = DSSNativeLibraryWrapper.importEncryptedKey(
        		keyId,
        		keyId.length,
        		encoded,
        		bPassword,
        		bPassword.length,
        		handle,
        		flags);

        if (code != 0) {
            DssLog.error("DSSUser", "Error in importEncryptedKey, result is " + code);
            result.code = code == 6 ? 5 : 37;
        }
        result.handle = handle[0];

        // flags come in little-endian byte order
        int n = Math.min(4, 4);
        int value = 0;
        for (int i = 0; i < n; i++) {
            int b = flags[i] & 0xff;
            if (i != 0) {
                b <<= i * 8;
            }
            value += b;
        }
        result.flags = value;
        DssLog.debug("DSSUser", "Imported flags: " + result.flags);
        return result;
    }

    /**
     * Reads a record written by toJson. Blob, flag, name, id, uuid, validity, URL and
     * activation-state keys are read with getString/getInt, and a missing one throws, logs and
     * makes the method return null; the other fields go through JSONUtils and the status parse is
     * guarded.
     */
    public static DSSUser importFromStorage(JSONObject from) {
        try {
            final DSSUser user = new DSSUser();
            DssLog.debug("DSSUser", "Importing DSSUser from " + from.toString());
            String hex = from.getString("key_kauth");
            user.kAuthBlob = ByteCodec.fromHex(hex);
            hex = from.getString("key_hmac");
            user.kConfBlob = ByteCodec.fromHex(hex);
            user.authKeyChecksum = JSONUtils.getString("key_checksum_key_auth", from);
            user.hmacKeyChecksum = JSONUtils.getString("key_checksum_key_hmac", from);
            user.authKeysFlags = from.getInt("key_auth_keys_flag");
            user.confirmKeysFlags = from.getInt("key_confirm_keys_flag");
            user.keyName = from.getString("key_name");
            user.recordId = from.getString("_id");
            user.keyUuid = from.getString("key_uuid");
            user.notAfter = from.getInt("key_not_after");
            user.notBefore = from.getInt("key_not_before");
            user.keyId = from.getString("key_id");
            user.userId = from.getString("user_id");
            user.serviceUrl = from.getString("key_url_interaction");
            // The stored value is an enum ordinal, so reordering or inserting ActivationState
            // constants would change the meaning of existing records; an out-of-range value throws
            // and the whole import returns null.
            user.state = ActivationState.values()[from.getInt("key_activation_state")];
            try {
                user.status = DSSDevice.DSSDeviceStatus.valueOf(from.getString("key_status"));
            } catch (Exception e) {
                DssLog.warning("DSSUser", "Failed to parse status, it must be acquired via updateStatus()", e);
            }
            user.codeExpirationInterval = JSONUtils.getInt("code_expiration_interval", from);
            user.fingerprintSet = JSONUtils.getInt("key_fingerprint_set", from) == 1;
            user.alias = JSONUtils.getString("key_alias", from);
            user.deviceToken = JSONUtils.getString("key_devicetoken", from);
            user.securityToken = JSONUtils.getString("key_security_token", from);
            user.profile = JSONUtils.getString("key_profile", from);
            user.nonceRequired = JSONUtils.getBoolean("key_nonce_required", from);
            user.externalId = JSONUtils.getString("key_external_id", from);
            user.qrCode = JSONUtils.getString("qr_code", from);
            user.userName = JSONUtils.getString("key_user_name", from);
            user.encryptedFingerprint = ByteCodec.fromHex(JSONUtils.getString("encrypted_fingerprint", from));
            user.encryptedFingerprintLength = JSONUtils.getInt("encrypted_fingerprint_length", from);
            user.wasRestored = JSONUtils.getBoolean("was_restored", from);
            return user;

        } catch (Exception e) {
            DssLog.exception("DSSUser", "Failed to import user from storage", e);
            return null;
        }
    }

    /**
     * Writes the same keys importFromStorage reads; state is stored by ordinal and status by name,
     * or JSON null when unset. Any exception is logged and null is returned.
     */
    public JSONObject toJson() {
        try {
            final JSONObject jsonUser = new JSONObject();
            jsonUser.put("key_kauth", ByteCodec.toHex(kAuthBlob));
            jsonUser.put("key_hmac", ByteCodec.toHex(kConfBlob));
            jsonUser.put("key_checksum_key_auth", authKeyChecksum);
            jsonUser.put("key_checksum_key_hmac", hmacKeyChecksum);
            jsonUser.put("key_auth_keys_flag", authKeysFlags);
            jsonUser.put("key_confirm_keys_flag", confirmKeysFlags);
            jsonUser.put("_id", recordId);
            jsonUser.put("key_name", keyName);
            jsonUser.put("key_uuid", keyUuid);
            jsonUser.put("key_not_after", notAfter);
            jsonUser.put("key_not_before", notBefore);
            jsonUser.put("key_id", keyId);
            jsonUser.put("user_id", userId);
            jsonUser.put("key_url_interaction", serviceUrl);
            jsonUser.put("key_activation_state", state.ordinal());
            jsonUser.put("key_status", status == null ? null : status.name());
            jsonUser.put("code_expiration_interval", codeExpirationInterval);
            jsonUser.put("key_fingerprint_set", fingerprintSet ? 1 : 0);
            jsonUser.put("key_alias", alias);
            jsonUser.put("key_devicetoken", deviceToken);
            jsonUser.put("key_security_token", securityToken);
            jsonUser.put("key_profile", profile);
            jsonUser.put("key_nonce_required", nonceRequired);
            jsonUser.put("key_external_id", externalId);
            jsonUser.put("qr_code", qrCode);
            jsonUser.put("key_user_name", userName);
            // The fingerprint pair is written only when a fingerprint blob exists, so a record
            // without one omits both keys.
            if (encryptedFingerprint != null) {
                jsonUser.put("encrypted_fingerprint", ByteCodec.toHex(encryptedFingerprint));
                jsonUser.put("encrypted_fingerprint_length", encryptedFingerprintLength);
            }
            jsonUser.put("was_restored", wasRestored);
            DssLog.debug("DSSUser", "DSSUser has been exported to " + jsonUser.toString());
            return jsonUser;

        } catch (Exception e) {
            DssLog.exception("DSSUser", "Cannot export user", e);
            return null;
        }
    }

    // handle under which an imported key of the given type (1 = KConf, 2 = KAuth) is registered
    public long handleForType(byte type) {
        long handle = 0;
        switch (type) {
            case 2: handle = kAuthHandle; break;
            case 1: handle = kConfHandle; break;
        }

        if (handle == 0) {
            final byte[] handleSeed = ByteCodec.sha256(keyUuid + (int)type);
            handle = ByteCodec.toHex(handleSeed).hashCode();
        }
        DssLog.verbose("DSSUser", "Handle of type " + (int)type + ": " + handle);
        return handle;
    }

    // returns handle to imported KAuth
    public long resolveKAuthHandle() {
        DssLog.debug("DSSUser", "Current handle for kAuth: " + kAuthHandle);
        
        long dssKAuthHandle = 0;
        if (kAuthHandle != 0) {
        	dssKAuthHandle = DeadlineRegistry.getDeadline(kAuthHandle);
        	DssLog.debug("DSSUser", "Got dss handle for kAuth: " + dssKAuthHandle);
        }
        
        if (kAuthHandle == 0 || dssKAuthHandle == 0) {
            if (kAuthBlob == null) {
                DssLog.warn("DSSUser", "kAuth is null, handle won't be calculated");
                return 0;
            }
            // Only logged; checksumMatches treats a null checksum as a match, so decoding proceeds
            // without verification.
            if (authKeyChecksum == null) {
                DssLog.warn("DSSUser", "Checksum for kAuth is null, probably it has not been exported yet");
            }
            final byte[] decodedKAuth = KeyStoreCipher.decryptData(81, kAuthBlob);
            if (!checksumMatches(authKeyChecksum, decodedKAuth)) {
                DssLog.error("DSSUser", "Checksums don't match for KAuth after hardware decryption");
                return 0;
            }
            final OperationResult op = importEncrypted(decodedKAuth, "KrB+DDJh,.),7R5V", 2, false);
            if (op.code != 0) {
                DssLog.error("DSSUser", "Decoding KAuth with default password failed with result: " + op.description);
                return 0;
            }
        }
        return kAuthHandle;
    }

    /**
     * A null or empty expected checksum counts as a match; otherwise the comparison ignores case,
     * so upper- and lower-case hex agree.
     */
    public static boolean checksumMatches(String decoded, byte[] raw) {
        if (decoded == null || decoded.isEmpty()) {
            return true;
        }
        final String calculated = ByteCodec.checksum(raw);
        DssLog.debug("DSSUser", "Checksums: " + decoded + "/" + calculated);
        return decoded.equalsIgnoreCase(calculated);
    }

    // returns false if kHmac can't be decoded with default password i.e. when it was encoded by user
    public boolean ensureKConfHandle() {
        boolean hasHandle;
        if (kConfHandle == 0) {
            long handleHMac = handleForType((byte) 1);
            hasHandle = DeadlineRegistry.hasDeadline(handleHMac);
            if (hasHandle) {
                kConfHandle = handleHMac;
            }
        } else {
            hasHandle = DeadlineRegistry.hasDeadline(kConfHandle);
        }
        if (!hasHandle) {
            if (kConfBlob == null) {
                DssLog.warn("DSSUser", "kConf is null, handle won't be calculated");
                return false;
            }
            final byte[] decodedKHmac = KeyStoreCipher.decryptData(81, kConfBlob);
            if (!checksumMatches(hmacKeyChecksum, decodedKHmac)) {
                DssLog.error("DSSUser", "Checksums don't match for kConf after hardware decryption");
                return false;
            }
            final OperationResult op = importEncrypted(decodedKHmac, "KrB+DDJh,.),7R5V", 1, false);
            if (op.code != 0) {
                DssLog.debug("DSSUser", "Decoding kHMAC with default password failed (result " + op.description + "), probably it was encoded with user-defined password");
                return false;
            }
            DssLog.debug("DSSUser", "kHMAC was decoded with default password");
            return true;
        }
        DssLog.debug("DSSUser", "handleHMac is correct");
        return true;
    }

    /**
     * Imports one key blob under this user's keyId and, on success, stores its flags and registers
     * the native handle under the local handle for keyType. isActiveCode only changes the log text
     * for a rejected password. oldPass and keyId are encoded with the platform default charset
     * here, unlike the explicit UTF-8 in exportKey.
     */
    public OperationResult importEncrypted(final byte[] data, final String oldPass, int keyType, boolean isActiveCode){

        DssLog.info("DSSUser", "Importing encrypted " + (keyType == 1 ? "KConf" : "KAuth"));
        long[] handle = new long[1];
        byte[] flags = new byte[4];
        byte[] bOldPass = oldPass.getBytes();
        final byte[] keyId = this.keyId.getBytes();

        int code = DSSNativeLibraryWrapper.importEncryptedKey(
        		keyId,
        		keyId.length,
        		data,
        		bOldPass,
        		bOldPass.length,
        		handle,
        		flags);
        if ( code != 0 ) {
            // Native code 6 is mapped to 5, which callers such as activate treat as a wrong
            // password or code; every other non-zero native code is returned as-is.
            if(code == 6) {
                String defActivatePass = "11111111";
                boolean isDefActivationPassword = defActivatePass.equals(oldPass);
                boolean isDefKconfPassword = keyType == 1 &&
                        "KrB+DDJh,.),7R5V".equals(oldPass);
                if(isActiveCode && isDefActivationPassword){
                    DssLog.info("DSSUser", (keyType == 1 ?
                            "KConf" : "KAuth") + " was not decrypted with default activation code");
                } else if(isDefKconfPassword){
                    DssLog.info("DSSUser", "KConf was not decrypted with default password");
                } else {
                    DssLog.warn("DSSUser", (isActiveCode ?
                            "Activation code" :
                            "Password") + " is wrong for " + (keyType == 1 ?
                            "KConf" : "KAuth"));
                }
                return new OperationResult(null, 5);
            }

            DssLog.error("DSSUser", "Error in importEncryptedKey, result is " + code);
            return new OperationResult(code);
        }
        // flags come in little-endian byte order
        int n = Math.min(4, 4);
        int value = 0;
        for (int i = 0; i < n; i++) {
            int b = flags[i] & 0xff;
            if (i != 0) {
                b <<= i * 8;
            }
            value += b;
        }
        code = value;
        DssLog.debug("DSSUser", "Imported flags: " + code);

        // A keyType other than 1 or 2 registers nothing but still reports success.
        switch (keyType) {
            case 1:
                confirmKeysFlags = code;
                kConfHandle = handleForType((byte) 1);
                DeadlineRegistry.setDeadline(kConfHandle, handle[0]);
                break;

            case 2:
                authKeysFlags = code;
                kAuthHandle = handleForType((byte) 2);
                DeadlineRegistry.setDeadline(kAuthHandle, handle[0]);
                break;
        }
        DssLog.verbose("DSSUser", "Handle for key type " + keyType + " = " + handle[0]);
        return new OperationResult(null, 0);
    }

    /**
     * Imports both keys with the activation code and marks the user as activated
     * when the flags of the keys are consistent.
     *
     * @param activationCode activation code of the user
     */
    public OperationResult activate(String activationCode){
        DssLog.info("DSSUser", "Activating DSSUser. Default activation code is used: "
                + "11111111".equals(activationCode));

        if (activationCode == null || activationCode.isEmpty()) {
            return new OperationResult(null, 2);
        }

        if (state == ActivationState.ACTIVATED) {
            DssLog.warn("DSSUser", "No need for activation");
            return new OperationResult(null, 0);
        }

        if (authKeyChecksum != null && isReadyToSign()) {
            return new OperationResult(null, 15);
        }

        final OperationResult opConf = importEncrypted(this.kConfBlob, activationCode, 1, true);
        final int confCode = opConf.code;
        DssLog.info("DSSUser", "Imported encrypted kConf with result " + confCode);
        switch (confCode) {
            case 0:
                break;

            case 5: // wrong code
                return new OperationResult(null, 10);

            default:
                return opConf;
        }

        final OperationResult opAuth = importEncrypted(this.kAuthBlob, activationCode, 2, true);
        final int authCode = opAuth.code;
        DssLog.info("DSSUser", "Imported encrypted kAuth with result " + authCode);
        switch (authCode) {
            case 0:
                break;

            case 5: // wrong code
                return new OperationResult(null, 10);

            default:
                return opAuth;
        }

        DssLog.debug("DSSUser", "Checking key flags");
        // Bits 0x80, 0x200 and 0x01 must be equal in both keys' flags, and KAuth must have neither
        // level bit (0x60) set. If these differ, 14 is returned; if they match but the KConf level
        // is above 1, 12 is returned.
        if ((authKeysFlags & 0x80) == (confirmKeysFlags & 0x80)
                && (authKeysFlags & 0x200) == (confirmKeysFlags & 0x200)
                && (authKeysFlags & 1) == (confirmKeysFlags & 1)
                && (authKeysFlags & 0x60) == 0) {
            final int keyLevel = getKeyLevel();
            if (keyLevel != 0 && keyLevel != 1) {
                return new OperationResult(null, 12);
            }
            state = ActivationState.ACTIVATED;
            return new OperationResult(null, 0);
        }
        return new OperationResult(null, 14);
    }

    /**
     * Exports the key of the given type, encrypted with the given password.
     * @param keyType 1 for KConf, 2 for KAuth
     * @param password PIN or user defined password
     * @return OperationResult with code 0 on success or the error code
     */
    public OperationResult exportKey(int keyType, String password) {
        // Requires the key to have been imported in this session. A zero local handle gives 13,
        // and on success the new blob replaces kConfBlob or kAuthBlob. For any other keyType the
        // handle stays 0 and the native call decides the outcome.
        DssLog.info("DSSUser", "Exporting " + (keyType == 1 ? "KConf" : "KAuth"));
        long handle = 0;
        int flags = 0;
        switch (keyType) {
            case 1:
                if (kConfHandle != 0) {
                    handle = DeadlineRegistry.getDeadline(kConfHandle);
                    flags = confirmKeysFlags;
                } else {
                    return new OperationResult(null, 13);
                }
                break;

            case 2:
                if (kAuthHandle != 0) {
                    handle = DeadlineRegistry.getDeadline(kAuthHandle);
                    flags = authKeysFlags;
                } else {
                    return new OperationResult(null, 13);
                }
                break;
        }

        final int[] code = new int[1];

        // flags in little-endian byte order
        byte[] flagBytes = {
                (byte) (flags & 0xff),
                (byte) ((0xff00 & flags) >> 8),
                (byte) ((0xff0000 & flags) >> 16),
                (byte) ((flags & ~0xffffff) >> 24)};
        DssLog.debug("DSSUser", "Exporting flags: " + ByteCodec.toHex(flagBytes));
        
        final byte[] keyId = this.keyId.getBytes(StandardCharsets.UTF_8);
        final byte[] bOldPass = password.getBytes(StandardCharsets.UTF_8);
        final byte[] key = DSSNativeLibraryWrapper.exportKey(
        		handle,
        		keyId,
        		keyId.length,
        		bOldPass,
        		bOldPass.length,
                32820,
                flagBytes,
        		code);

        if (key == null) {
            DssLog.error("DSSUser", "Error in exportKey, result is " + code[0]);
            return new OperationResult(code[0]);
        }
        DssLog.info("DSSUser", "Key exported, length = " + key.length);
        if (keyType == 1) {
            kConfBlob = key;
        } else if (keyType == 2) {
            kAuthBlob = key;
        }
        return new OperationResult(null, 0);
    }

    // method checks key state
    public boolean isReadyToSign(){
        DssLog.trace("DSSUser", "isReadyToSign()");
        return DeadlineRegistry.hasDeadline(this.resolveKAuthHandle()) &&
                this.ensureKConfHandle();
    }

    // method releases all decoded keys from memory
    public void releaseHandles() {
    	if (kAuthHandle != 0) {
    		long p1 = DeadlineRegistry.getDeadline(kAuthHandle);
    		if (p1 != 0) {
    			DSSNativeLibraryWrapper.freeHandle(p1);
    			DeadlineRegistry.getDeadlines().remove(Long.valueOf(kAuthHandle));
	            this.kAuthHandle = 0;
    		}
    	}
        if (ensureKConfHandle()) {
            DSSNativeLibraryWrapper.freeHandle(DeadlineRegistry.getDeadline(kConfHandle));
            DeadlineRegistry.getDeadlines().remove(Long.valueOf(kConfHandle));
            this.kConfHandle = 0;
        }
        if (status != DSSDevice.DSSDeviceStatus.ApproveRequired) {
            this.qrCode = null;
        }
    }

    /**
     * Bits 5 and 6 of the KConf flags form a level from 0 to 3; for example 0x40 gives 2 and 0x20
     * gives 1.
     */
    public int getKeyLevel() {
        return (confirmKeysFlags & 0x60) >> 5;
    }

    /**
     * Assigns references, so the byte-array blobs are shared with the source. recordId, qrCode and
     * the fingerprint blob fields are not copied, so the target keeps its own storage identity and
     * those values.
     */
    public void copyFrom(DSSUser from) {
        this.kAuthBlob = from.kAuthBlob;
        this.kConfBlob = from.kConfBlob;
        this.authKeyChecksum = from.authKeyChecksum;
        this.hmacKeyChecksum = from.hmacKeyChecksum;
        this.authKeysFlags = from.authKeysFlags;
        this.confirmKeysFlags = from.confirmKeysFlags;
        this.kAuthHandle = from.kAuthHandle;
        this.kConfHandle = from.kConfHandle;
        this.keyName = from.keyName;
        this.keyUuid = from.keyUuid;
        this.notAfter = from.notAfter;
        this.notBefore = from.notBefore;
        this.keyId = from.keyId;
        this.userId = from.userId;
        this.serviceUrl = from.serviceUrl;
        this.state = from.state;
        this.fingerprintSet = from.fingerprintSet;
        this.externalId = from.externalId;
        this.userName = from.userName;
        this.codeExpirationInterval = from.codeExpirationInterval;
        this.encryptedBlobs = from.encryptedBlobs;
        this.alias = from.alias;
        this.secret = from.secret;
        this.publicKey = from.publicKey;
        this.profile = from.profile;
        this.nonceRequired = from.nonceRequired;
        this.status = from.status;
        this.deviceToken = from.deviceToken;
        this.securityToken = from.securityToken;
    }

    /**
     * Persists the change through StorageManager only when this user already has a stored
     * recordId; an unsaved user just returns true.
     */
    public boolean updateFromDevice(DSSDevice device) {
        profile = device.profile;
        nonceRequired = device.nonceRequired;
        userId = device.userId;
        userName = device.userName;
        status = device.status;
        qrCode = device.qrCode;
        if(device.alias != null)
            alias = device.alias;
        if (recordId != null) {
            return StorageManager.getInstance().updateRecord(this);
        }
        return true;
    }

    @Override
    public StringOption parse(String input) {
        parseApiResponse(input);
        return this;
    }

    @Override
    public String toString() {
        return "DSSUser{" +
                "dssUserId='" + userId + '\'' +
                ", myDssKeyID='" + keyId + '\'' +
                ", name='" + keyName + '\'' +
                '}';
    }

    /**
     * Each call assigns a fresh random keyUuid, which changes the handles handleForType derives.
     * Only "uid" and "kid" are required; a failure sets the inherited selected flag to false and
     * leaves any fields already assigned.
     */
    public void parseApiResponse(String response) {
        try {
            this.keyUuid = UUID.randomUUID().toString();
            final JSONObject json = new JSONObject(response);
            this.userId = json.getString("uid");
            this.keyId = json.getString("kid");
            this.secret = JSONUtils.getString("seed", json);
            this.alias = JSONUtils.getString("alias", json);
            this.notAfter = JSONUtils.getLong("notAfter", json);
            this.notBefore = JSONUtils.getLong("notBefore", json);
            this.publicKey = JSONUtils.getString("publicKey", json);
            this.userName = JSONUtils.getString("userName", json);
            this.serviceUrl = JSONUtils.getString("serviceUrl", json);
            // A true activationRequired yields NOT_ACTIVATED; otherwise the state is INIT, never
            // ACTIVATED.
            this.state = JSONUtils.getBoolean("activationRequired", json) ?
                    ActivationState.NOT_ACTIVATED : ActivationState.INIT;
            this.qrCode = JSONUtils.getString("qrCode", json);

            String status = JSONUtils.getString("state", json);
            if (status != null) {
                try {
                    this.status = DSSDevice.DSSDeviceStatus.valueOf(status);
                } catch (Exception e) {
                    DssLog.warning("DSSUser", "Failed to parse device status", e);
                }
            }

            String kAuthBlob = JSONUtils.getString("authKeyBlob", json);
            if (kAuthBlob != null) {
            	// The blobs arrive Base64-encoded without line wrapping; an absent key leaves the
            	// current blob untouched.
            	this.kAuthBlob = Base64.decode(kAuthBlob, Base64.NO_WRAP);
            }
            String kConfBlob = JSONUtils.getString("confirmKeyBlob", json);
            if (kConfBlob != null) {
            	this.kConfBlob = Base64.decode(kConfBlob, Base64.NO_WRAP);
            }
            this.encryptedBlobs = JSONUtils.getString("encryptedBlobs", json);
            selected = true;

        } catch (Exception e) {
            DssLog.exception("DSSUser", "Failed to import user from API", e);
            selected = false;
        }
    }
}
