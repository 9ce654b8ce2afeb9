package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSOperationsManager;

/** Receives the results of signing documents. */
public interface SignDocumentsCallback extends ErrorCallback {

    void success(DSSOperationsManager.SignResults[] results);
}
