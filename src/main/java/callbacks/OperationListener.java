package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSOperationsManager;

/** Receives a processed operation request: success, or error with the request's result set. */
public interface OperationListener extends ErrorCallback {

    void success(DSSOperationsManager.OperationRequest request);

    void error(DSSOperationsManager.OperationRequest request);
}
