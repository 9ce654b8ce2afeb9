/*
 * Handles the server reply to a device activation request: it parses the reply into a DSSUser and
 * rejects a user that is not selected, not in Created status or past its notAfter time. It then
 * fills in local fields such as the fingerprint requirement, external id, alias and push token.
 * When the reply carries encrypted blobs, it may first feed the server secret to the native
 * entropy pool, then decrypts the blobs into two key halves. A user still in INIT state is
 * activated with a default code before the callback receives the user, and each failure ends the
 * flow with one error call.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import android.util.Base64;

import java.util.Arrays;

import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class ActivationCallback implements DSSClient.NetworkCallback {

    /**
     * All fields are set once by the code that starts the request and are only read when the
     * response arrives.
     */
    public final DSSClient networkManager;
    public final callbacks.OperationCallback callback;
    public final DSSParams params;
    public final String deviceId;
    public final String defaultProfile;
    public final PushNotificationData pushNotificationData;

    public ActivationCallback(DSSClient networkManager, callbacks.OperationCallback callback,
            DSSParams params, String deviceId, String defaultProfile, PushNotificationData pushNotificationData) {
        this.networkManager = networkManager;
        this.callback = callback;
        this.params = params;
        this.deviceId = deviceId;
        this.defaultProfile = defaultProfile;
        this.pushNotificationData = pushNotificationData;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask task) {
        // When checkResponse returns false the method ends without any further call on the
        // callback.
        if (DSSClient.checkResponse(response, task, callback)) {
            DSSUser user = new DSSUser();
            user.parseApiResponse(response.body);

            if (!user.selected) {
                CallbackInvoker.finishWithNetworkError(callback, new DSSNetworkError(12));
                return;
            }

            user.fingerprintSet = params.keyProtectionFlags.fingerprintRequired;
            user.externalId = deviceId;

            if (user.alias == null) {

                user.alias = defaultProfile;
            }

            // notAfter is compared in seconds: a clock of 5_000 ms gives 5, so a notAfter of 5
            // still passes and 4 fails with code 19.
            if (user.status != DSSDevice.DSSDeviceStatus.Created || user.notAfter < System.currentTimeMillis() / 1000L) {

                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 19));
                return;
            }

            if (user.encryptedBlobs != null) {

                DssLog.debug("DSSUser", " --- decryptEncryptedKey");
                callbacks.OperationResult decryptionResult = null;
                // The secret is optional; a null or empty value skips the entropy step and goes
                // straight to decryption.
                String seed = user.secret;
                if (seed != null && !seed.isEmpty()) {
                    int addEntropy = DSSNativeLibraryWrapper.addEntropy(Base64.decode(user.secret, Base64.NO_WRAP));
                    DssLog.debug("DSSUser", "Added entropy with result: " + addEntropy);
                    if (addEntropy != 0) {
                        DssLog.error("DSSUser", "Failed to add entropy");
                        decryptionResult = new callbacks.OperationResult(addEntropy);
                    }
                }
                if (decryptionResult == null) {
                    // The native key handle is looked up by the hashCode of a hex SHA-256 digest
                    // of a fixed string, and the server securityToken serves as key data for
                    // decrypting encryptedBlobs.
                    long handle = DeadlineRegistry.getDeadline(ByteCodec.toHex(ByteCodec.sha256("4")).hashCode());
                    byte[] keyData = Base64.decode(user.securityToken, Base64.NO_WRAP);
                    byte[] encryptedKey = Base64.decode(user.encryptedBlobs, Base64.NO_WRAP);
                    int[] errorCode = new int[1];
                    byte[] blobs = DSSNativeLibraryWrapper.decryptEncryptedKey(handle, keyData, keyData.length,
                            encryptedKey, encryptedKey.length, errorCode);
                    if (blobs == null) {
                        DssLog.error("DSSUser", "Error in decryptEncryptedKey, result is " + errorCode[0]);
                        decryptionResult = new callbacks.OperationResult(errorCode[0]);
                    } else {
                        DssLog.debug("DSSUser", "Got blobs with length of " + blobs.length + " bytes");
                        // The decrypted key holds two blobs of equal length
                        user.kAuthBlob = Arrays.copyOfRange(blobs, 0, blobs.length / 2);
                        user.kConfBlob = Arrays.copyOfRange(blobs, blobs.length / 2, blobs.length);
                        decryptionResult = new callbacks.OperationResult(null, 0);
                    }
                }
                // Any result whose code is not 0, from either the entropy or the decryption step,
                // goes to the callback as the error and stops activation.
                if (decryptionResult.code != 0) {

                    CallbackInvoker.finishWithError(callback, decryptionResult);
                    return;
                }
            }

            // Without push data the user's deviceToken is left unchanged.
            PushNotificationData push = pushNotificationData;
            if (push != null) {

                user.deviceToken = push.payload;
            }

            // Only a user in INIT state goes through the activation step; any other user is
            // reported as parsed.
            if (user.state == DSSUser.ActivationState.INIT) {

                callbacks.OperationResult activation = user.activate("11111111");
                int activationResult = activation.code;
                DssLog.info("DSSClient",
                        "User activated with default activation code with result " + activationResult);
                if (activationResult != 0) {

                    CallbackInvoker.finishWithError(callback, activation);
                } else {

                    CallbackInvoker.notifyUserResult(user, callback);
                }
            } else {

                CallbackInvoker.notifyUserResult(user, callback);
            }

        }
    }
}
