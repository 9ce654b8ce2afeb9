/*
 * Turns the server's device status for a user into an OperationCallback outcome. Only an Active
 * device whose data successfully updates the user counts as success. Network errors and created
 * tasks are passed to the callback unchanged.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.DeviceConfirmCallback;
import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DeviceStatusCallback
        implements DeviceConfirmCallback
{
    public final OperationCallback callback;
    public final DSSUser user;

    public DeviceStatusCallback(DSSUser user, OperationCallback callback) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void error(DSSNetworkError networkError) {
        CallbackInvoker.finishWithNetworkError(callback, networkError);
    }

    @Override
    public void onTaskCreated(CancellableTask task) {
        CallbackInvoker.notifyResult(callback, task);
    }

    @Override
    public void onDeviceStatus(DSSDevice device) {
        // Any non-Active status, including null, ends with error code 19 before the user is
        // touched. A failed update gives code 6.
        if (device.status != DSSDevice.DSSDeviceStatus.Active) {
            CallbackInvoker.finishWithError(callback, new OperationResult(null, 19));
        } else if (user.updateFromDevice(device)) {
            CallbackInvoker.notifyUserResult(user, callback);
        } else {
            DssLog.error("DSSUsersManagerNonQual",
                    "Failed to update " + user + " from device info");
            CallbackInvoker.finishWithError(callback, new OperationResult(null, 6));
        }
    }
}
