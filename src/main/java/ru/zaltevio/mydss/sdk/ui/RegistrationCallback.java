/*
 * Operation callback for the registration flow. Errors are forwarded to the view model's error
 * reporting, and created tasks are registered for cancellation. On success the user is stored on
 * the view model and any protection data is saved. Registration via another device then checks
 * approval status; every other way completes registration at once.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.OperationCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class RegistrationCallback implements OperationCallback {

    public final RegistrationViewModel viewModel;

    public RegistrationCallback(RegistrationViewModel vm) {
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
        viewModel.user = result;
        if (viewModel.protection != null) {
            DssLog.info("DSSRegistrationViewModel", "Saved protection data: " + StorageManager.getInstance().saveProtectionItem(viewModel.protection));
        }
        // Only the AnotherDevice way waits for approval, starting the automatic check with false.
        if (viewModel.registrationWay == Coordinator.RegistrationWay.AnotherDevice) {
            viewModel.checkApprovalStatus(false);
        } else {
            viewModel.completeRegistration();
        }
    }

    @Override
    public void onTaskCreated(CancellableTask task) {
        viewModel.addTask(task);
    }
}
