/*
 * Static entry points for user operations: renaming a stored user, creating one after an approval
 * policy request, deleting its device on the server, storing a new or restored user, and checking
 * a password against the stored key. Local persistence goes through the StorageManager singleton
 * and network requests through the DSSClient singleton. Results reach callers through
 * CallbackInvoker helpers. The exception is submitPassword, which returns its result directly.
 * storeUser writes locally first and then confirms the device over the network, deleting the new
 * record again when that request fails or the device status is invalid.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import java.util.Iterator;

import org.json.JSONObject;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * The central class which provides methods for various DSS user operations like creating,
 * storing and deleting.
 */
public final class DSSUsersManager extends CallbackInvoker {

    /**
     * Success code. The OperationResult codes in this class use 0 the same way, and every non-zero
     * code marks a failure.
     */
    public static final int RESULT_OK = 0;

    /**
     * Moves the protection item from oldModifiedUser's key name to clonedUser's key name, then
     * deletes oldModifiedUser and releases its handles. After that it renames clonedUser to toName
     * unless toName equals errorReceiver. Failures in the first two steps are only logged and do
     * not stop the rename.
     */
    public static void renameUser(DSSUser oldModifiedUser, DSSUser clonedUser, String errorReceiver,
                                  String toName, callbacks.OperationCallback callback) {
        DSSUser initialObtainedUser = clonedUser;
        DSSUser modifiedUser = oldModifiedUser;

        callbacks.OperationCallback op = callback;
        StorageManager storage = StorageManager.getInstance();
        String from = modifiedUser.keyName;
        String to = initialObtainedUser.keyName;
        // The protection item is keyed by key name. The log message says a failed move may block
        // biometry as a replacement for the password, yet the flow carries on.
        if (!storage.renameProtectionItem(from, to)) {
            DssLog.error("DSSUsersManagerNonQual", "Failed to rename protection method for key, it might result in inability to use biometry instead of password");
        }
        if (!UserRevoker.deleteUser(modifiedUser)) {
            DssLog.error("DSSUsersManagerNonQual", "Failed to delete oldUser: " +  oldModifiedUser);
        }
        // Handles are released whether or not the deletion above succeeded.
        modifiedUser.releaseHandles();
        callbacks.OperationResult result;
        // Equal names leave nothing to rename, so the result is 0 and storage is not touched.
        // toName must be non-null here, since equals is called on it.
        if (toName.equals(errorReceiver)) {
            result = new callbacks.OperationResult(null, 0);
        } else {
            DssLog.trace("DSSUsersManager", "rename() for " + initialObtainedUser + " to " + toName);
            // A null or empty recordId means there is no stored record to update, giving code 9.
            if (initialObtainedUser.recordId == null || initialObtainedUser.recordId.isEmpty()) {
                result = new callbacks.OperationResult(null, 9);
            } else if (toName.isEmpty()) {
                // An empty target name gives code 3.
                result = new callbacks.OperationResult(null, 3);
            } else {
                // Uniqueness check. toName fails with code 7 only when another stored user holds
                // it; the same user's own record does not count. Example: with A (recordId 1, name
                // work) and B (recordId 2, name home), renaming B to work matches A and gives 7.
                // Renaming A to work finds only A's own record and passes.
                boolean nameTaken = false;
                Iterator iterator = StorageManager.getInstance().loadUsers().iterator();
                while (iterator.hasNext()) {
                    DSSUser userCandidate = (DSSUser) iterator.next();
                    // Assumes every loaded user has a non-null keyName and recordId, since equals
                    // is called on both.
                    if (userCandidate.keyName.equals(toName) && !userCandidate.recordId.equals(initialObtainedUser.recordId)) {
                        nameTaken = true;
                        break;
                    }
                }
                if (nameTaken) {
                    result = new callbacks.OperationResult(null, 7);
                } else {
                    String initialName = initialObtainedUser.keyName;
                    // updateRecord only receives the user object, so the name is set first. On
                    // failure it is restored, keeping the object equal to storage.
                    initialObtainedUser.keyName = toName;
                    if (!StorageManager.getInstance().updateRecord(initialObtainedUser)) {
                        initialObtainedUser.keyName = initialName;
                        // A failed update gives code 6 and skips the protection-item rename.
                        result = new callbacks.OperationResult(null, 6);
                    } else {
                        storage = StorageManager.getInstance();
                        // Storage now holds toName, so the protection item follows it. A failure
                        // here is logged, but the result stays 0.
                        boolean renameSuccess = storage.renameProtectionItem(initialName, toName);
                        if (!renameSuccess) {
                            DssLog.error("DSSUsersManager", "Failed to rename protection method for key, it might result in inability to use biometry instead of password");
                        }
                        result = new callbacks.OperationResult(null, 0);
                    }
                }
            }
        }
        // The result code decides only whether this failure line is logged. The callback below
        // receives initialObtainedUser on every branch.
        if (result.code != 0) {
            DssLog.error("DSSUsersManagerNonQual", "Failed to rename clonedUser: " + initialObtainedUser + "to name: " + toName);
        }
        CallbackInvoker.notifyUserResult(initialObtainedUser, op);
    }

    /**
     * Only the policy request is sent here. All the other arguments, including the password, go to
     * UserParamsHandler, which receives the policy response.
     */
    public static void createUserWithApproval(String password, String token,
                                              String interactionUrl,
                                              String name, String appId,
                                              PushNotificationData extension,
                                              callbacks.OperationCallback callback) {
        // Only the interaction URL is traced; the password and token do not appear in the log.
        DssLog.trace("DSSUsersManagerNonQual", "createDSSUserWithApproval() at "
                + interactionUrl);
        DSSClient instance = DSSClient.getInstance();
        instance.requestPolicy(interactionUrl,
                new UserParamsHandler(interactionUrl, password, name, token, appId, extension, callback));
    }

    /**
     * Sends a device deletion request for the key id of the given user.
     */
    public static void deleteDevice(DSSUser user, callbacks.CompletionCallback callback) {
        DSSClient networkManager = DSSClient.getInstance();
        String kid = user.keyId;
        // Nothing is sent unless ensureSslContext returns true. The callback is passed to it as
        // well.
        if (DSSClient.ensureSslContext(callback)) {
            JSONObject contentObject = new JSONObject();
            // A JSON failure is only logged, and the request still goes out with whatever
            // contentObject holds.
            try {
                contentObject.put("kid", kid);
            } catch (Exception e) {
                DssLog.exception("Request", "Got exception while constructing JSON for device deletion request", e);
            }
            String content = contentObject.toString();
            RequestType requestType = RequestType.DEVICE_DELETE;
            // The HMAC is computed over the serialized body and request type for this user. A null
            // HMAC stops the request before any connection is opened.
            String hmac = DSSClient.calculateHmac(user, null, content, requestType, callback);
            if (hmac != null) {
                // The connection targets the user's serviceUrl. OperationCallbackAdapter wraps the
                // client and callback to handle the response.
                networkManager.startRequestThread(callback,
                        DSSClient.openConnection(user.serviceUrl, requestType, hmac),
                        content, new OperationCallbackAdapter(networkManager, callback));
            }
        }
    }

    /**
     * Stores a not-yet-saved user under keyName with password, then confirms the device with the
     * server unless the user came from a backup restore. A store failure or a network error
     * reverts the user object from a snapshot. An invalid device status deletes the record and
     * reports code 19. A failed update from the device info reports code 6.
     */
    public static void storeUser(DSSUser userFromBackup,
                                 String keyName,
                                 String password,
                                 callbacks.OperationCallback callback) {
        DssLog.trace("DSSUsersManagerNonQual", "store() " + userFromBackup + " with name " + keyName);
        // A non-null recordId means the user is already stored. It is returned through
        // notifyUserResult as a normal result, not as an error.
        if (userFromBackup.recordId != null) {
            DssLog.warn("DSSUsersManagerNonQual", "Trying to save user which has already been saved, quitting");
            CallbackInvoker.notifyUserResult(userFromBackup, callback);
            return;
        }
        // A copy of the input user, used to revert its modifications on failure
        DSSUser savedUser = new DSSUser();
        savedUser.copyFrom(userFromBackup);
        // storeRecord works on userFromBackup itself, which is why the snapshot is taken first. On
        // failure the snapshot is copied back before the error result is passed on.
        callbacks.OperationResult result = StorageManager.getInstance().storeRecord(userFromBackup, keyName, password, false);
        int errorCode = result.code;
        if (errorCode != 0) {
            DssLog.error("DSSUsersManagerNonQual", "Failed to store user with error " + errorCode);
            userFromBackup.copyFrom(savedUser);
            CallbackInvoker.finishWithError(callback, result);
        } else if (userFromBackup.wasRestored) {
            DssLog.info("DSSUsersManagerNonQual", "DSSUser is restored from backup, withdraw sending event to server");
            CallbackInvoker.notifyUserResult(userFromBackup, callback);
        } else {
            DSSClient networkManager = DSSClient.getInstance();
            // Handles the DEVICE_CONFIRM response for the user that was just stored.
            Callbacks.DeviceConfirmCallback callback2 = new Callbacks.DeviceConfirmCallback() {

                @Override
                public final void error(DSSNetworkError error) {
                    // On a network failure the new record is deleted, with deleteRecord's return
                    // value going to the log, and the object is reverted from the snapshot before
                    // the error is forwarded.
                    StorageManager storage = StorageManager.getInstance();
                    DssLog.warn("DSSUsersManagerNonQual", "Operation failed, user is deleted from storage: "
                            + storage.deleteRecord(userFromBackup.recordId));

                    userFromBackup.copyFrom(savedUser);
                    CallbackInvoker.finishWithNetworkError(callback, error);
                }

                @Override
                public final void onDevice(DSSDevice devce) {
                    DSSDevice.DSSDeviceStatus status = devce.status;
                    // Inactive, Rejected and Expired count as a failed confirmation; any other
                    // status is accepted.
                    boolean failed = status == DSSDevice.DSSDeviceStatus.Inactive
                            || status == DSSDevice.DSSDeviceStatus.Rejected
                            || status == DSSDevice.DSSDeviceStatus.Expired;
                    if (failed) {
                        DssLog.warn("DSSUsersManagerNonQual", "Device status is invalid, user is deleted from storage: "
                                + StorageManager.getInstance().deleteRecord(userFromBackup.recordId));
                        CallbackInvoker.finishWithError(callback,
                                new callbacks.OperationResult(null, 19));
                    } else {
                        // For an accepted status, the user takes its fields from the device info,
                        // and the stored user is returned only if that update succeeds.
                        if (userFromBackup.updateFromDevice(devce)) {
                            CallbackInvoker.notifyUserResult(userFromBackup, callback);
                        } else {
                            DssLog.error("DSSUsersManagerNonQual", "Failed to update " + userFromBackup + " from device info");
                            CallbackInvoker.finishWithError(callback,
                                    new callbacks.OperationResult(null, 6));
                        }
                    }
                }

                @Override
                public final void onTaskCreated(CancellableTask task) {
                    // Hands the created task to the caller's callback.
                    CallbackInvoker.notifyResult(callback, task);
                }
            };
            // Uses the same SSL and HMAC gating as deleteDevice, but with a null body.
            // DeviceCallback wraps callback2 to handle the response.
            if (DSSClient.ensureSslContext(callback2)) {
                RequestType requestType = RequestType.DEVICE_CONFIRM;
                String hmac = DSSClient.calculateHmac(userFromBackup, null, null, requestType, callback2);
                if (hmac != null) {
                    networkManager.startRequestThread(callback2,
                            DSSClient.openConnection(userFromBackup.serviceUrl, requestType, hmac),
                            null, new DeviceCallback(networkManager, callback2));
                }
            }
        }
    }

    /**
     * Checks the given password against the user's stored key: decrypts the key blob,
     * verifies its checksum and imports the encrypted key with the password.
     */
    public static callbacks.OperationResult submitPassword(DSSUser dssUser, String oldPassword) {
        DssLog.trace("DSSUsersManagerNonQual", "submitPassword() for " + dssUser);
        callbacks.OperationResult rv;
        // An empty password gives code 4 before any decryption is attempted. A null password would
        // throw here.
        if (oldPassword.length() == 0) {
            rv = new callbacks.OperationResult(null, 4);
        } else {
            // A null result from hardware decryption and a checksum mismatch both give code 11, so
            // the two cases cannot be told apart by the code.
            byte[] decData = KeyStoreCipher.decryptData(81, dssUser.kConfBlob);
            if (decData == null) {
                DssLog.error("DSSUsersManagerNonQual", "    Hardware decryption failed");
                rv = new callbacks.OperationResult(null, 11);
            } else if (!DSSUser.checksumMatches(dssUser.hmacKeyChecksum, decData)) {
                DssLog.error("DSSUsersManagerNonQual", "    Checksums do not match");
                rv = new callbacks.OperationResult(null, 11);
            } else {
                // A non-zero import result is returned as it is. A zero result is replaced by a
                // fresh success result once the checksum step below has run.
                rv = dssUser.importEncrypted(decData, oldPassword, 1, false);
                if (rv.code != 0) {
                    DssLog.info("DSSUsersManagerNonQual", "Failed to import encrypted key with given password");
                } else {
                    // If either checksum is missing, both are recomputed from the hardware-decrypted
                    // blobs, which the checks compare them with, even the one that was present. The
                    // new values are set on the in-memory user only; nothing is stored here.
                    if (!(dssUser.hmacKeyChecksum != null) || !(dssUser.authKeyChecksum != null)) {
                        DssLog.warn("DSSUsersManagerNonQual", "Missing checksum for at least one of symmetric keys, calculating new ones");
                        dssUser.hmacKeyChecksum = ByteCodec.checksum(decData);
                        dssUser.authKeyChecksum = ByteCodec.checksum(KeyStoreCipher.decryptData(81, dssUser.kAuthBlob));
                    }
                    rv = new callbacks.OperationResult(null, 0);
                }
            }
        }
        return rv;
    }
}
