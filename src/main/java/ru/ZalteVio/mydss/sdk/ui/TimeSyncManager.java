package ru.zaltevio.mydss.sdk.ui;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Corrects the SDK's clock from the Date header of a web server: one synchronisation at a time,
 * on a background thread, with the result told to a listener.
 */
public final class TimeSyncManager {

    public enum SyncState {IDLE, IN_PROGRESS}

    public enum Result {NOT_CORRECTED_IS_LATEST, CORRECTED, NOT_CORRECTED_NOT_LATEST, CANCELLED_BY_USER}

    public interface ResultListener {
        void onTimeCorrectionResult(Result result);
    }

    public final TimeCorrectionPreferences correctionPreferences;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public volatile SyncState state = SyncState.IDLE;
    private ResultListener listener;

    public TimeSyncManager(TimeCorrectionPreferences correctionPreferences) {
        this.correctionPreferences = correctionPreferences;
    }

    public synchronized void synchronize(ResultListener listener) {
        if (state == SyncState.IN_PROGRESS) {
            DssLog.debug("SyncTimeManager", "Synchronization is already running");
            return;
        }
        this.listener = listener;
        state = SyncState.IN_PROGRESS;
        executor.execute(new TimeSyncRunnable(this));
    }

    public synchronized void cancel() {
        if (state == SyncState.IN_PROGRESS) {
            report(Result.CANCELLED_BY_USER);
        }
    }

    public synchronized void report(Result result) {
        state = SyncState.IDLE;
        final ResultListener target = listener;
        listener = null;
        if (target != null) {
            CallbackInvoker.runOnUiThread(() -> target.onTimeCorrectionResult(result));
        }
    }
}
