package events;

import playerutil.Listeners;

public final class VolumeEventInvoker implements Listeners.Event {
    public VolumeEventInvoker(AnalyticsEvents.EventTime eventTime, float scrollPercentH) {}

    /**
     * The cast throws ClassCastException unless the listener is AnalyticsEvents.
     */
    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
