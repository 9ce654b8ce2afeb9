package events;

import playerutil.Listeners;

public final class FlagEventInvoker implements Listeners.Event {
    public FlagEventInvoker(int i, AnalyticsEvents.EventTime eventTime, boolean isPlaying) {}

    /**
     * Casting throws ClassCastException unless the listener is an AnalyticsEvents.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
