/*
 * Handles the outcome of approving the new device for the cloned user. On success it asks
 * UserRevoker.updateStatus for the clone's current status and hands the answer to
 * ApprovalResultCallback. On a network error it revokes the clone and passes the error to the
 * setup's outer callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.CompletionCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/*
    Handles the result of device approval.
*/
public final class ApprovalCallback
        implements CompletionCallback {
    public final DevicesLoadedCallback owner;

    public ApprovalCallback(DevicesLoadedCallback owner) {
        this.owner = owner;
    }

    //--------------------------------

    @Override
    public final void onSuccess() {
        UserRevoker.updateStatus(owner.user, new ApprovalResultCallback(this));
    }

    @Override
    public final void error(DSSNetworkError error) {
        final DevicesLoadedCallback owner = this.owner;
        UserRevoker.revoke(owner.user, new ClonedUserRevokeNetworkErrorCallback(owner.user, error,
                owner.owner.setup.callback));
    }
}
