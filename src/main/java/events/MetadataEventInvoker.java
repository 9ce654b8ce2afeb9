package events;

import com.google.android.exoplayer2.metadata.Metadata;

import playerutil.Listeners;

public final class MetadataEventInvoker implements Listeners.Event {
    public MetadataEventInvoker(AnalyticsEvents.EventTime eventTime, Metadata metadata) {}

    /**
     * The cast throws ClassCastException for any listener other than AnalyticsEvents.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
