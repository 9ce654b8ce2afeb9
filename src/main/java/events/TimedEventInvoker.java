/*
 * Listener-set event that stores its value argument; invoke only casts the listener to
 * AnalyticsEvents, throwing ClassCastException for other types.
 */
package events;

import com.google.android.exoplayer2.util.ListenerSet;

public final class TimedEventInvoker implements ListenerSet.Event {

    public final Object value;

    public TimedEventInvoker(AnalyticsEvents.EventTime eventTime, Object value, long bitmap) {
        this.value = value;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
