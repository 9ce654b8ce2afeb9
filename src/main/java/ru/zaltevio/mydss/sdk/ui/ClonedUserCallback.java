/*
 * Receives the result of storing the cloned user under the chosen key. On success it lists the
 * devices of the original setup user and passes them, together with the clone, to
 * DevicesLoadedCallback. Errors at this stage go straight to the setup's outer callback without
 * revoking anything.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class ClonedUserCallback
        implements OperationCallback {
    public final UserSetupCallback setup;
    public final String key;

    public ClonedUserCallback(UserSetupCallback setup, String key) {
        this.setup = setup;
        this.key = key;
    }

    //----------------------------------------------------------------------------

    @Override
    public final void error(OperationResult result) {
        CallbackInvoker.finishWithError(setup.callback, result);
    }

    @Override
    public final void success(DSSUser clone) {
        // The device list belongs to setup.user, not to the clone; the clone travels along so that
        // later steps can approve or revoke it.
        DSSDevicesManager.listDevices(setup.user, new DevicesLoadedCallback(this, clone));
    }

    @Override
    public final void error(DSSNetworkError error) {
        CallbackInvoker.finishWithNetworkError(setup.callback, error);
    }
}
