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
    private final ThreadLocal<Integer> taskGeneration = new ThreadLocal<>();
    private int generation;
    private final Executor worker = Executors.newSingleThreadExecutor();
    // Queued work keeps the generation of the sync that queued it; a cancelled sync reports no more.
    public final Executor executor = command -> execute(taskGeneration.get(), command);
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
        execute(++generation, new TimeSyncRunnable(this));
    }

    private void execute(Integer gen, Runnable task) {
        worker.execute(() -> {
            taskGeneration.set(gen);
            try {
                task.run();
            } finally {
                taskGeneration.remove();
            }
        });
    }

    public synchronized void cancel() {
        if (state == SyncState.IN_PROGRESS) {
            report(Result.CANCELLED_BY_USER);
            generation++;
        }
    }

    public synchronized void report(Result result) {
        final Integer gen = taskGeneration.get();
        if (gen != null && gen != generation) {
            return;
        }
        state = SyncState.IDLE;
        final ResultListener target = listener;
        listener = null;
        if (target != null) {
            CallbackInvoker.runOnUiThread(() -> target.onTimeCorrectionResult(result));
        }
    }
}
