/*
 * Task continuation that records the outcome of enqueuing a report to DataTransport, and also a
 * listener-set event that only casts its listener to AnalyticsEvents.
 */
package events;

import android.util.Log;

import androidx.compose.animation.core.z0_2;

import com.google.firebase.crashlytics.internal.common.c0_2;
import com.google.firebase.crashlytics.internal.common.l0_2;

import java.io.File;

import async.TaskContinuation;
import async.TaskHandle;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ReportEnqueueContinuation implements ListenerSet.Event,
        com.google.android.exoplayer2.source.l_2.a_2, TaskContinuation {

    public final Object reporter;

    public ReportEnqueueContinuation(Object crashlyticsReportWithSessionId) {
        this.reporter = crashlyticsReportWithSessionId;
    }

    /**
     * Returns Boolean true when the task succeeded, false otherwise. On success it logs
     * report.c(), then deletes the file from report.b(), logging the deleted path or a failure
     * message; a failed delete still returns true. On failure it logs the task's exception as a
     * warning and touches no file. reporter must be an l0_2 or the cast throws.
     */
    @Override
    public final Object then(TaskHandle task) {
        l0_2 reporter = (l0_2) this.reporter;
        reporter.getClass();
        boolean success;
        if (task.isSuccessful()) {
            c0_2 report = (c0_2) task.getResult();
            z0_2 logger = z0_2.x;
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.c());
            File reportFile = report.b();
            if (reportFile.delete()) {
                logger.d("Deleted report file: " + reportFile.getPath());
            } else {
                logger.g("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }

            success = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            success = false;
        }
        return success;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
