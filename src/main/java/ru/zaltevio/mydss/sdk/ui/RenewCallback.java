/*
 * Operation callback for the renew flow. Errors and tasks go to the view model. On success, state
 * is set to -1 and the user is handed to the Coordinator's pending callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class RenewCallback implements OperationCallback {

    public final RenewViewModel viewModel;

    public RenewCallback(RenewViewModel vm) {
        viewModel = vm;
    }

    @Override
    public void error(OperationResult result) {
        viewModel.reportError(result);
    }

    @Override
    public void error(DSSNetworkError error) {
        viewModel.reportNetworkError(error);
    }

    @Override
    public void success(DSSUser result) {
        viewModel.setState(-1);
        CallbackInvoker invoker = Coordinator.getInstance();
        // The user is delivered only when the pending callback is an OperationCallback; anything
        // else is only logged.
        if (invoker.callback instanceof OperationCallback) {
            CallbackInvoker.notifyUserResult(result, (OperationCallback) invoker.takeCallback());
        } else {
            DssLog.warn("UICoordinator", "Wrong callback for completing renew: " + invoker.callback);
        }
    }

    @Override
    public void onTaskCreated(CancellableTask task) {
        viewModel.addTask(task);
    }
}
