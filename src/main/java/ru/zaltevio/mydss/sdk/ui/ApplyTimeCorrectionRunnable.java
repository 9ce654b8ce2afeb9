/*
 * Applies a clock offset in seconds that a time sync has measured. It acts only while the
 * manager's sync is still in progress. It reports NOT_CORRECTED_IS_LATEST when the value matches
 * the stored one, and otherwise saves the new value and reports CORRECTED.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class ApplyTimeCorrectionRunnable implements Runnable {

    public final TimeSyncManager manager;

    public final int correction;

    public ApplyTimeCorrectionRunnable(TimeSyncManager manager, int correction) {
        this.manager = manager;
        this.correction = correction;
    }

    @Override
    public final void run() {
        TimeSyncManager manager = this.manager;
        int correction = this.correction;
        // A result that arrives after the sync has left IN_PROGRESS is dropped without any report.
        if (manager.state != TimeSyncManager.SyncState.IN_PROGRESS) {
            return;
        }

        long oldCorrection = manager.correctionPreferences.getTimeCorrectionSeconds();
        DssLog.debug("SyncTimeManager", "Obtained new time correction: " + correction +
                " seconds, old time correction: " + oldCorrection + " seconds");

        if (correction == oldCorrection) {
            manager.report(TimeSyncManager.Result.NOT_CORRECTED_IS_LATEST);
        } else {
            TimeCorrectionPreferences preferences = manager.correctionPreferences;
            // The write and the clearing of cachedCorrection happen together under
            // preferences.lock, so the cached value is discarded along with the stored one.
            synchronized (preferences.lock) {
                preferences.preferences.edit().putInt("timeCorrectionSeconds", correction).apply();
                preferences.cachedCorrection = null;
            }
            manager.report(TimeSyncManager.Result.CORRECTED);
        }
    }
}
