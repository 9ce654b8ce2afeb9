/*
 * Continues a user replacement once the old user's revocation finishes. Whether revocation
 * succeeds or fails, it calls DSSUsersManager.renameUser with the stored old user, new user, name
 * and title, and passes the caller's callback on. A failed revocation is only logged, so it never
 * stops the rename.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationCallback;
import callbacks.CompletionCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class OldUserRevokeCallback implements CompletionCallback {
	public final String userName;
	public final String userTitle;
	public final DSSUser oldUser;
	public final DSSUser newUser;
	public final OperationCallback callback;

	public OldUserRevokeCallback(DSSUser revoke_user, DSSUser keep_user, String name, String title, OperationCallback task_callback) {
		oldUser = revoke_user;
		newUser = keep_user;
		userName = name;
		userTitle = title;
		callback = task_callback;
	}

	@Override
	public final void onSuccess () {
		DSSUsersManager.renameUser(oldUser, newUser, userName, userTitle, callback);
	}
	@Override
	public final void error (DSSNetworkError error) {
		DssLog.error("DSSUsersManagerNonQual", "Old user not revoke with error: " + error);
		DSSUsersManager.renameUser(oldUser, newUser, userName, userTitle, callback);
	}
}
