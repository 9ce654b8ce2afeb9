/*
 * Listener-set event built with a float volume; invoke casts the listener to AnalyticsEvents,
 * failing with ClassCastException otherwise.
 */
package events;

import com.google.android.exoplayer2.util.ListenerSet;

public final class VolumeEventInvoker implements ListenerSet.Event {
    public VolumeEventInvoker(AnalyticsEvents.EventTime eventTime, float volume) {}

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
