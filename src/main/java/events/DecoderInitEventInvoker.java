/*
 * Listener-set event whose invoke only casts the listener to AnalyticsEvents, throwing
 * ClassCastException for any other type and NullPointerException for null.
 */
package events;

import com.google.android.exoplayer2.util.ListenerSet;

public final class DecoderInitEventInvoker implements ListenerSet.Event {
    public DecoderInitEventInvoker(AnalyticsEvents.EventTime eventTime,
                                   String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
