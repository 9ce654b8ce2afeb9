/*
 * Finishes an operation that already failed with a network error once a cloned user's revoke comes
 * back. Every path deletes a user through UserRevoker, then passes the stored error, not the
 * revoke result, to the wrapped callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class ClonedUserRevokeNetworkErrorCallback implements OperationCallback {
	public final OperationCallback callback;
	public final DSSNetworkError error;
	public final DSSUser clonedUser;

	public ClonedUserRevokeNetworkErrorCallback(DSSUser clone, DSSNetworkError response_error, OperationCallback operation_callback) {
		callback = operation_callback;
		error = response_error;
		this.clonedUser = clone;
	}

	@Override
	public final void success(DSSUser user) {
		// Deletes the user handed back by success, not clonedUser.
		UserRevoker.deleteUser(user);
		CallbackInvoker.finishWithNetworkError(callback, error);
	}
	@Override
	public final void error(OperationResult result) {
		DSSUser user = clonedUser;
		UserRevoker.deleteUser(user);
		// A revoke failure is only logged; the caller still receives the original network error.
		DssLog.error("DSSUsersManagerNonQual", "Failed to revoke cloned user " + user + " with error: " + result);
		CallbackInvoker.finishWithNetworkError(callback, error);
	}
	@Override
	public final void error(DSSNetworkError netError) {
		DSSUser user = clonedUser;
		UserRevoker.deleteUser(user);
		DssLog.error("DSSUsersManagerNonQual", "Failed to revoke cloned user " + user + " with error: " + netError);
		CallbackInvoker.finishWithNetworkError(callback, error);
	}
}
