/*
 * Completion callback that, once the request has been sent, reports an operation request to its
 * listener on the UI thread.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.CompletionCallback;
import callbacks.ErrorCallback;
import callbacks.OperationListener;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class OperationResultCallback
        implements CompletionCallback {
    public final ErrorCallback callback;
    public final DSSOperationsManager.OperationRequest operation;

    public OperationResultCallback(ErrorCallback callback, DSSOperationsManager.OperationRequest operation) {
        this.callback = callback;
        this.operation = operation;
    }

    //-------------------------------------------------------------------------------------------

    @Override
    public final void onSuccess() {
        // The stored ErrorCallback is cast to OperationListener, so a callback of any other type
        // throws ClassCastException here.
        CallbackInvoker.notifyOperationResult((OperationListener) callback, operation);
    }

    @Override
    public final void error(DSSNetworkError error) {
        // Setting networkError makes notifyOperationResult call error even when the result code is
        // 0 or absent.
        operation.networkError = error;
        CallbackInvoker.notifyOperationResult((OperationListener) callback, operation);
    }
}
