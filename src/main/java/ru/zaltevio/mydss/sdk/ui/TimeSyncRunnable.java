/*
 * Estimates the device clock offset from the Date header of an HTTPS GET response. The offset is
 * rounded to whole seconds and handed to the manager's executor as an ApplyTimeCorrectionRunnable.
 * When no usable time is obtained, the runnable reports NOT_CORRECTED_NOT_LATEST instead.
 */
package ru.zaltevio.mydss.sdk.ui;


import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public final class TimeSyncRunnable implements Runnable {

    public final TimeSyncManager manager;

    public TimeSyncRunnable(TimeSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        TimeSyncManager manager = this.manager;
        // Server time in epoch milliseconds, or -1 when the header is missing or unparseable, or
        // when the request throws.
        long betterTime;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL("https://www.google.com").openConnection();
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            DssLog.debug("SyncTimeManager", "Sending 'GET' request to URL : https://www.google.com");
            DssLog.debug("SyncTimeManager", "Response Code : " + responseCode);
            String dateHeader = connection.getHeaderField("Date");
            DssLog.debug("SyncTimeManager", "Data header: " + dateHeader);
            if (dateHeader != null) {
                Date date = DateParser.parse(dateHeader);
                if (date != null) {
                    betterTime = date.getTime();
                } else {
                    betterTime = -1L;
                }
            } else {
                betterTime = -1L;
            }
        } catch (Exception e) {
            DssLog.exception("SyncTimeManager", "Caught exception while parsing date", e);
            betterTime = -1L;
        } finally {
            // Runs on every path, including after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (betterTime == -1) {
            manager.report(TimeSyncManager.Result.NOT_CORRECTED_NOT_LATEST);
        } else {
            long currentTime = System.currentTimeMillis();
            // Positive when the server is ahead of the device. For example, 10,600 ms ahead gives
            // 10.6, which rounds to 11; 1,400 ms behind gives -1.4, which rounds to -1.
            long correction = betterTime - currentTime;

            // Correction in whole seconds
            int timeCorrection = (int) Math.round((double) correction / 1000.0);
            manager.executor.execute(new ApplyTimeCorrectionRunnable(manager,
                    timeCorrection));
        }
    }
}
