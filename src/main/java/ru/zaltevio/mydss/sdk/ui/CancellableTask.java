/*
 * Holds the cancellation state for a task that may have input and output streams attached. cancel
 * sets the volatile flag that isCancelled reads and closes whichever streams are set.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.InputStream;
import java.io.OutputStream;

public final class CancellableTask {

    public InputStream inputStream;

    public OutputStream outputStream;

    public boolean finished;

    /**
     * Volatile, so a cancel issued on one thread is seen by a worker on another thread that polls
     * isCancelled.
     */
    public volatile boolean cancelled;

    public CancellableTask() {
        inputStream = null;
        outputStream = null;
        finished = false;
        cancelled = false;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * A call after finished is set, or a repeat call after cancellation, only logs. If closing the
     * input stream fails, the failure is logged and the output stream is still closed.
     */
    public final void cancel() {
        if (finished) {
            DssLog.verbose("AsyncTask", "Task has been already finished");
            return;
        }

        if (cancelled) {
            DssLog.verbose("AsyncTask", "Task has been already cancelled");
            return;
        }

        cancelled = true;

        if (inputStream != null) {
            try {
                DssLog.verbose("AsyncTask", "Trying to close input stream");
                inputStream.close();
            } catch (Exception e) {
                DssLog.warning("AsyncTask", "Failed to close input stream", e);
            }
        }

        if (outputStream != null) {
            try {
                DssLog.verbose("AsyncTask", "Trying to close output stream");
                outputStream.close();
            } catch (Exception e) {
                DssLog.warning("AsyncTask", "Failed to close output stream", e);
            }
        }
    }
}
