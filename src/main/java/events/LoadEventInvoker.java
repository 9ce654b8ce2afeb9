package events;

import mediasource.LoadData;
import mediasource.LoadInfo;
import playerutil.Listeners;

public final class LoadEventInvoker implements Listeners.Event {
    public LoadEventInvoker(AnalyticsEvents.EventTime eventTime, LoadInfo loadEventInfo, LoadData mediaLoadData) {}

    /**
     * The cast throws ClassCastException for any listener that is not an AnalyticsEvents.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
