/*
 * Completion callback for rejecting a device. On success it sets the owning handler's state to -1
 * and tells the Coordinator that the Reject action finished. Errors and created tasks are passed
 * on to the handler.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;

import callbacks.CompletionCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class RejectDeviceCallback
        implements CompletionCallback
{

    public final DeviceApprovalHandler owner;

    public RejectDeviceCallback(DeviceApprovalHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.setState(-1);

        Coordinator.getInstance().notifyDeviceResult(
                DSSDevicesManager.Action.Reject);
    }

    @Override
    public void error(@NonNull DSSNetworkError networkError) {
        owner.reportNetworkError(networkError);
    }

    @Override
    public void onTaskCreated(@NonNull CancellableTask task) {
        owner.addTask(task);
    }

}
