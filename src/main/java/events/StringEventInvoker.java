package events;

import playerutil.Listeners;

public final class StringEventInvoker implements Listeners.Event {
    public StringEventInvoker(AnalyticsEvents.EventTime eventTime, String name) {}

    /**
     * The cast throws ClassCastException unless the listener is AnalyticsEvents.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
