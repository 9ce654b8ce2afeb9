/*
 * Last step of the clone setup chain after device approval, receiving the clone with its refreshed
 * status. An Active clone leads to deleting the device of the original setup user, with
 * OldUserRevokeCallback carrying the clone, both storage keys and the outer callback. Any other
 * status, and every error, revokes the clone and reports through the setup's outer callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/*
    Handles the result for the cloned user after device approval.
*/
public final class ApprovalResultCallback
        implements OperationCallback {
    public final ApprovalCallback owner;

    public ApprovalResultCallback(ApprovalCallback owner) {
        this.owner = owner;
    }

    //--------------------------------------

    @Override
    public final void error(OperationResult result) {
        final DevicesLoadedCallback owner = this.owner.owner;
        UserRevoker.revoke(owner.user, new ClonedUserRevokeCallback(owner.user, result,
                owner.owner.setup.callback));
    }

    @Override
    public final void success(DSSUser clone) {
        // Only Active counts as success; every other status, for example one still awaiting
        // approval, takes the revoke branch with result code 9.
        if (clone.status == DSSDevice.DSSDeviceStatus.Active) {
            final ClonedUserCallback owner = this.owner.owner.owner;
            DSSUsersManager.deleteDevice(owner.setup.user, new OldUserRevokeCallback(owner.setup.user, clone,
                    owner.key, owner.setup.storageKey, owner.setup.callback));
        } else {
            DssLog.error("DSSUsersManagerNonQual", "Cloned user not active");

            final OperationResult notActive = new OperationResult(null, 9);

            final DevicesLoadedCallback callback = this.owner.owner;
            // This revokes the clone passed into this method, the freshly reported one, while the
            // error paths revoke the instance kept in DevicesLoadedCallback.
            UserRevoker.revoke(clone, new ClonedUserRevokeCallback(clone, notActive,
                    callback.owner.setup.callback));
        }
    }

    @Override
    public final void error(DSSNetworkError error) {
        final DevicesLoadedCallback owner = this.owner.owner;
        UserRevoker.revoke(owner.user, new ClonedUserRevokeNetworkErrorCallback(owner.user, error,
                owner.owner.setup.callback));
    }
}
