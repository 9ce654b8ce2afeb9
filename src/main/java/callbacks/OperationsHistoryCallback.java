package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSOperationsHistory;

/** Receives a page of the user's operations history. */
public interface OperationsHistoryCallback extends ErrorCallback {
    void success(DSSOperationsHistory history);
}
