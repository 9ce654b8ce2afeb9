/*
 * Logs the outcome of a TimeSyncManager run. It reads the core singleton and its time source on
 * each call and logs an error if either is missing. The corrected, latest and not-latest cases log
 * both the corrected time and the plain system time so they can be compared.
 */
package ru.zaltevio.mydss.sdk.ui;

public final class TimeCorrectionResultListener implements TimeSyncManager.ResultListener {
    @Override public final void onTimeCorrectionResult(TimeSyncManager.Result result) {
        DssLog.debug("MyDssCore", "Time synchronization manager got result " + result);

        _MyDssCore mydss = _MyDssCore.instance;
        if (mydss != null && mydss.timeSource != null) {
            switch (result) {
                case NOT_CORRECTED_IS_LATEST:
                    DssLog.debug("MyDssCore", "Time is correct" +
                        _MyDssCore.instance.timeSource.getCorrectedTimeMillis() + ", " +
                        System.currentTimeMillis());
                    break;

                case CORRECTED:
                    // Here the system time is logged first and the corrected time second, the
                    // reverse of the other cases.
                    DssLog.info("MyDssCore", "Time corrected from " +
                        System.currentTimeMillis() + " to " +
                        _MyDssCore.instance.timeSource.getCorrectedTimeMillis());
                    break;

                case NOT_CORRECTED_NOT_LATEST:
                    DssLog.warn("MyDssCore", "Time is not corrected due to connectivity issue, " +
                        "current values: " +
                        _MyDssCore.instance.timeSource.getCorrectedTimeMillis() + ", " +
                        System.currentTimeMillis());
                    break;

                case CANCELLED_BY_USER:
                    DssLog.debug("MyDssCore", "Time correction has been cancelled by user");
                    break;

                // Catches any enum constant not listed above.
                default:
                    DssLog.warn("MyDssCore", "Unknown time correction result " + result);
                    break;
            }
        } else {
            DssLog.error("MyDssCore", "Lost TOTPClock instance");
        }
    }
}
