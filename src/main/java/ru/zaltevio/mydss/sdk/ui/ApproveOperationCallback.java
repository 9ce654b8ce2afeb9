/*
 * Completion callback for sending an approval of an operation request. Both outcomes end in
 * CallbackInvoker.notifyOperationResult, which chooses the listener's success or error on the UI
 * thread from the request's own result and network error fields.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.CompletionCallback;
import callbacks.OperationListener;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class ApproveOperationCallback
        implements CompletionCallback {
    public final OperationListener callback;
    public final DSSOperationsManager.OperationRequest operation;

    public ApproveOperationCallback(OperationListener callback,
                                    DSSOperationsManager.OperationRequest operation) {
        this.callback = callback;
        this.operation = operation;
    }

    //----------------------------------------------------------

    @Override
    public final void onSuccess() {
        DssLog.info("DSSClient", "Successfully confirmed operation");

        CallbackInvoker.notifyOperationResult(callback, operation);
    }

    @Override
    public final void error(DSSNetworkError error) {
        DssLog.error("DSSClient",
                "Got an error when sending ApproveRequest: " + error.message);

        // Storing the error on the request is what makes notifyOperationResult call the listener's
        // error method; without it, a failed send with no result code would be reported as
        // success.
        operation.networkError = error;
        CallbackInvoker.notifyOperationResult(callback, operation);
    }
}
