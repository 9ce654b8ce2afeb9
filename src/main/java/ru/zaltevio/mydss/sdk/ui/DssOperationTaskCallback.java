/*
 * Reports an operation's outcome to its listener through CallbackInvoker and also hands over the
 * cancellable task once it is created. On error the network error is written into the shared
 * request object before the listener is notified.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DssOperationTaskCallback implements callbacks.CompletionCallback {

    public final DSSOperationsManager.OperationRequest state;
    public final callbacks.OperationListener operation;

    public DssOperationTaskCallback(callbacks.OperationListener operation,
            DSSOperationsManager.OperationRequest state) {
        this.operation = operation;
        this.state = state;
    }

    @Override
    public final void onSuccess() {
        CallbackInvoker.notifyOperationResult(operation, state);
    }

    @Override
    public final void error(DSSNetworkError networkError) {
        DSSOperationsManager.OperationRequest ss = state;
        ss.networkError = networkError;
        CallbackInvoker.notifyOperationResult(operation, ss);
    }

    @Override
    public final void onTaskCreated(CancellableTask task) {
        CallbackInvoker.notifyResult(operation, task);
    }
}
