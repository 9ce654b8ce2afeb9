package callbacks;

import ru.zaltevio.mydss.sdk.ui.CancellableTask;
import ru.zaltevio.mydss.sdk.ui.DssLog;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Base of the SDK's callbacks: an SDK error, a network error, and the task that a request runs
 * in (so that the caller can cancel it). A callback overrides the ones it can receive.
 */
public interface ErrorCallback {

    default void error(OperationResult result) {
        DssLog.error("ErrorCallback", getClass().getSimpleName() + " got " + result);
    }

    default void error(DSSNetworkError error) {
        DssLog.error("ErrorCallback", getClass().getSimpleName() + " got " + error);
    }

    default void onTaskCreated(CancellableTask task) {
    }
}
