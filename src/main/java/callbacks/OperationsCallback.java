package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSOperation;

/** Receives the operations waiting for the user. */
public interface OperationsCallback extends ErrorCallback {

    void success(DSSOperation[] operations);
}
