/*
 * Listener-set event whose invoke only casts the listener to AnalyticsEvents; any other listener
 * type throws ClassCastException.
 */
package events;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MediaLoadEventInvoker implements ListenerSet.Event {
    public MediaLoadEventInvoker(AnalyticsEvents.EventTime eventTime, MediaLoadData mediaLoadData) {}

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
