/*
 * Listener-set event; invoke casts the listener to AnalyticsEvents, throwing ClassCastException
 * for other types.
 */
package events;

import com.google.android.exoplayer2.util.ListenerSet;

public final class StringEventInvoker implements ListenerSet.Event {
    public StringEventInvoker(AnalyticsEvents.EventTime eventTime, String name) {}

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
