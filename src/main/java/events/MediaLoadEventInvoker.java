package events;

import mediasource.LoadData;
import playerutil.Listeners;

public final class MediaLoadEventInvoker implements Listeners.Event {
    public MediaLoadEventInvoker(AnalyticsEvents.EventTime eventTime, LoadData mediaLoadData) {}

    /**
     * The cast throws ClassCastException unless the listener is AnalyticsEvents.
     */
    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
