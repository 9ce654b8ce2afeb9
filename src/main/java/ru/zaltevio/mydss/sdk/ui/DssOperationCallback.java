/*
 * Adapts a completion callback to an operation listener. On success the stored request is passed
 * on unchanged. On error the network error is first recorded on that same request object, so
 * anyone else holding the request also sees it.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DssOperationCallback implements callbacks.CompletionCallback {

    public final DSSOperationsManager.OperationRequest state;
    public final callbacks.OperationListener operation;

    public DssOperationCallback(callbacks.OperationListener operation,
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

}
