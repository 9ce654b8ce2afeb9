/*
 * First callback in the setup chain for a cloned user. On success it chooses a storage key and
 * stores the clone under it with ClonedUserCallback, which continues with device listing and
 * approval. Errors go straight to the outer callback on the UI thread.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.UUID;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class UserSetupCallback
        implements OperationCallback {
    public final String storageKey;
    public final String clientName;
    public final DSSUser user;
    public final String deviceSerial;
    public final OperationCallback callback;

    public UserSetupCallback(String storageKey,
                             String clientName,
                             String deviceSerial,
                             DSSUser user,
                             RenewCallback callback) {
        this.storageKey = storageKey;
        this.clientName = clientName;
        this.user = user;
        this.deviceSerial = deviceSerial;
        // The RenewCallback passed in is kept as an OperationCallback; later steps reach it as
        // setup.callback.
        this.callback = callback;
    }

    //----------------------------------------------------------------------------

    @Override
    public final void error(OperationResult result) {
        CallbackInvoker.finishWithError(callback, result);
    }

    @Override
    public final void success(DSSUser clone) {
        String key = storageKey;
        clone.keyName = key;

        DssLog.verbose("DSSUsersManager", "listStorage()");
        // A random key is used when storage already has a match for this user
        if (StorageManager.getInstance().loadUsers().stream()
                .filter(new UserIdPredicate(clone)).findFirst().orElse(null) != null) {
            // The key becomes a random UUID string, while storageKey itself stays on this object
            // and is later passed on with the chosen key.
            key = UUID.randomUUID().toString();
        }

        final ClonedUserCallback callback = new ClonedUserCallback(this, key);
        DSSUsersManager.storeUser(clone, key, clientName, callback);
    }

    @Override
    public final void error(DSSNetworkError error) {
        CallbackInvoker.finishWithNetworkError(callback, error);
    }
}
