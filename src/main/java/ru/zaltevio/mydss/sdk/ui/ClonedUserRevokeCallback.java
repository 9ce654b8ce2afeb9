/*
 * Completion callback for revoking a cloned user. Each outcome deletes a user through UserRevoker
 * and then hands the result captured at construction to the wrapped callback through
 * finishWithError. Both error overloads log the failure and delete the cloned user held in the
 * field. Success deletes the user that the operation passes back instead.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class ClonedUserRevokeCallback implements callbacks.OperationCallback {

    /**
     * This result goes to the wrapped callback on all three paths, in place of the error or user
     * that was received.
     */
    public final callbacks.OperationResult result;
    public final callbacks.OperationCallback callback;
    public final DSSUser user;

    public ClonedUserRevokeCallback(DSSUser clonedUser, callbacks.OperationResult result, callbacks.OperationCallback callback) {
        this.callback = callback;
        this.result = result;
        this.user = clonedUser;
    }

    @Override
    public final void error(callbacks.OperationResult error) {
        DSSUser clonedUser = user;
        UserRevoker.deleteUser(clonedUser);
        DssLog.error("DSSUsersManagerNonQual", "Failed to revoke cloned user " + clonedUser + " with error: " + error);
        CallbackInvoker.finishWithError(callback, result);
    }

    @Override
    public final void error(DSSNetworkError error) {
        DSSUser clonedUser = user;
        UserRevoker.deleteUser(clonedUser);
        DssLog.error("DSSUsersManagerNonQual", "Failed to revoke cloned user " + clonedUser + " with error: " + error);
        CallbackInvoker.finishWithError(callback, result);
    }

    @Override
    public final void success(DSSUser usr) {
        UserRevoker.deleteUser(usr);
        CallbackInvoker.finishWithError(callback, result);
    }
}
