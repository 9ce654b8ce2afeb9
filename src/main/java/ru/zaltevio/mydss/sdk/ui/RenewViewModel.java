/*
 * View model for a renewal flow. It needs a key name and a device name from the intent, moves from
 * state 0 to -11 when work starts, and moves to -12 once a password is accepted by the users
 * manager and stored.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;

import callbacks.OperationResult;

public final class RenewViewModel extends DSSSharedViewModel {
    public String keyName;
    public String deviceName;

    @Override
    public final boolean handleIntent(Intent intent) {
        // The base class parses the intent first; if it rejects it, the extras here are not read
        // and the fields keep their previous values.
        if (!super.handleIntent(intent))
            return false;
        try {
            keyName = intent.getStringExtra("dsssdk_extra_key_name");
            deviceName = intent.getStringExtra("dsssdk_extra_device_name");
            if (keyName == null || deviceName == null) {
                DssLog.error("DSSRenewViewModel", "Missing required parameter(s)");
                return false;
            }
            return true;
        } catch (Exception e) {
            DssLog.exception("DSSRenewViewModel", "Failed to parse given intent", e);
            return false;
        }
    }

    @Override
    public final void startWork() {
        // Acts only from state 0, so a second call after the state has moved does nothing.
        if (getState() == 0) {
            setState(-11);
        }
    }

    @Override
    public final OperationResult submitPassword(String password) {
        OperationResult result
                = DSSUsersManager.submitPassword(user, password);
        DssLog.info("DSSRenewViewModel", "Submitted password with result " + result.code);
        if (result.code == 0) {
            // A password that DSSUsersManager accepts but storePassword fails to keep is reported
            // as code 38, and the state does not move to -12.
            if (!storePassword(password)) {
                result = new OperationResult(null, 38);
            }
        }
        if (result.code == 0) {
            setState(-12);
        }
        return result;
    }
}
