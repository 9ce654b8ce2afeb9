package ru.zaltevio.mydss.sdk.ui;

import android.os.Handler;
import android.os.Looper;

import callbacks.ErrorCallback;
import callbacks.OperationCallback;
import callbacks.OperationListener;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Callback invoker class keeps a single callback
 * and delivers results and errors on the UI thread.
 */
public abstract class CallbackInvoker {
    private static final String TAG = "CallbackInvoker";

    /**
     * Shared by every instance; tasks posted to it run on the main (UI) thread in the order they
     * were posted.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one callback. saveCallback and takeCallback both lock on this instance, so a
     * save and a take cannot interleave.
     */
    public ErrorCallback callback;

    public CallbackInvoker() {
    }

    //-----------------------------------------------------------------------------------

    /*
        Runs task on UI thread.
        If this call made on another thread it will switch to UI thread.
        If this call made on UI thread work will be done on current thread.
        Exceptions in callbacks are not handled here.
    */
    public static void runOnUiThread(Runnable task) {
        // Off the main thread the task is queued and this method returns before it runs. On the
        // main thread it runs before this method returns.
        if (!Looper.getMainLooper().isCurrentThread()) {
            DssLog.debug(TAG, "Switching to UI thread for running callback");
            mainHandler.post(task);
        }
        else {
            DssLog.debug(TAG, "Already on UI thread");
            task.run();
        }
    }

    /**
     * Reports sdk operation error
     *
     * @param callback {@link ErrorCallback}
     * @param result {@link OperationResult}
     */
    public static void finishWithError(ErrorCallback callback, OperationResult result) {
        DssLog.debug(TAG, "Finishing with error " + result);
        runOnUiThread(() -> callback.error(result));
    }

    /**
     * Reports network error
     *
     * @param callback {@link ErrorCallback}
     * @param error {@link DSSNetworkError}
     */
    public static void finishWithNetworkError(ErrorCallback callback, DSSNetworkError error) {
        DssLog.debug(TAG, "Finishing with error " + error);
        runOnUiThread(() -> callback.error(error));
    }

    /**
     * Reports operation result
     *
     * @param callback {@link OperationListener}
     * @param operation operation
     */
    public static void notifyOperationResult(OperationListener callback, DSSOperationsManager.OperationRequest operation) {
        runOnUiThread(() -> {
            if (operation.result != null && operation.result.code != 0 || operation.networkError != null) {
                callback.error(operation);
            } else {
                callback.success(operation);
            }
        });
    }

    /**
     * Reports user result
     *
     * @param user     user
     * @param callback {@link OperationCallback}
     */
    public static void notifyUserResult(DSSUser user, OperationCallback callback) {
        runOnUiThread(() -> callback.success(user));
    }

    /*
        Notifies given callback about result.
    */
    public static void notifyResult(ErrorCallback callback, CancellableTask task) {
        runOnUiThread(() -> callback.onTaskCreated(task));
    }

    //--------------------------------------------------------------------------------------

    /*
        Only one callback is stored at a time.
        Every new saved callback overwrites previous one.
    */
    public final synchronized void saveCallback(ErrorCallback callback) {
        DssLog.debug(TAG, "Saving callback " + ((callback == null) ? "null" : callback.getClass().getSimpleName()));

        // Read only for logging. The overwritten callback is dropped without being notified.
        final ErrorCallback previous = this.callback;
        DssLog.debug(TAG, "Previous callback was " + ((previous == null) ? "null" : previous.getClass().getSimpleName()));
        this.callback = callback;
    }

    /**
     * Pops saved callback.<br>
     * Saved callback will be removed once this method called.
     *
     * @return Previously saved callback.
     */
    public final synchronized ErrorCallback takeCallback() {
        // Null when nothing was saved or it was already taken. Each saved callback is handed out
        // at most once, and a second take returns null.
        if (callback == null) {
            DssLog.debug(TAG, "Callback is null, returning null");
            return null;
        }
        DssLog.debug(TAG, "Extracting callback of type " + callback.getClass().getSimpleName());
        final ErrorCallback current = callback;
        callback = null;
        return current;
    }

    /**
     * Reports sdk operation error
     *
     * @param result {@link OperationResult}
     */
    public final void reportError(final OperationResult result) {
        DssLog.debug(TAG, "Finishing with error " + result);
        runOnUiThread(() -> {
            final ErrorCallback saved = takeCallback();
            if (saved != null) {
                saved.error(result);
            }
        });
    }

}
