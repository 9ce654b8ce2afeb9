/*
 * Maps a device status for a user into an OperationCallback result. A null status gives network
 * error 11 at once. Otherwise the user is updated from the device first, and the status is checked
 * only if that update works: Active succeeds with the user, Rejected gives error 8,
 * ApproveRequired gives error 9 and anything else gives 11. A failed update gives code 6. Network
 * errors and tasks are passed on unchanged.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.DeviceConfirmCallback;
import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class UserDeviceCallback
        implements DeviceConfirmCallback
{
    public final DSSUser user;
    public final OperationCallback callback;

    public UserDeviceCallback(DSSUser user, OperationCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onDeviceStatus(DSSDevice device) {
        final DSSDevice.DSSDeviceStatus status = device.status;
        if (status == null) {
            CallbackInvoker.finishWithNetworkError(callback, new DSSNetworkError(11));
            return;
        }

        // The update runs before the switch, so the user takes the device's data even when the
        // status then leads to an error.
        if (user.updateFromDevice(device)) {
            switch (status) {
                case Active:
                    CallbackInvoker.notifyUserResult(user, callback);
                    break;

                case Rejected:
                    CallbackInvoker.finishWithNetworkError(callback,
                            new DSSNetworkError(8));
                    break;

                case ApproveRequired:
                    CallbackInvoker.finishWithNetworkError(callback,
                            new DSSNetworkError(9));
                    break;

                default:
                    final DSSNetworkError error = new DSSNetworkError(11);
                    CallbackInvoker.finishWithNetworkError(callback, error);
                    break;
            }
        } else {
            DssLog.error("DSSUsersManagerNonQual",
                    "Failed to update " + user + " from device info");
            CallbackInvoker.finishWithError(callback, new OperationResult(null, 6));
        }
    }

    @Override
    public void error(DSSNetworkError networkError) {
        CallbackInvoker.finishWithNetworkError(callback, networkError);
    }

    @Override
    public void onTaskCreated(CancellableTask task) {
        CallbackInvoker.notifyResult(callback, task);
    }
}
