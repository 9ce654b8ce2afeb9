/*
 * Listener-set event whose invoke casts the listener to AnalyticsEvents and calls getClass, so a
 * null listener throws NullPointerException and a foreign one ClassCastException.
 */
package events;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadEventInvoker implements ListenerSet.Event {
    public LoadEventInvoker(AnalyticsEvents.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
