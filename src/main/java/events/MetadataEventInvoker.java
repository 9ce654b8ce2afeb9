/*
 * Listener-set event; invoke casts the listener to AnalyticsEvents, throwing NullPointerException
 * on null and ClassCastException on other types.
 */
package events;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.util.ListenerSet;

public final class MetadataEventInvoker implements ListenerSet.Event {
    public MetadataEventInvoker(AnalyticsEvents.EventTime eventTime, Metadata metadata) {}

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
