package events;

import com.google.android.exoplayer2.util.ListenerSet;

public final class FlagEventInvoker implements ListenerSet.Event {
    public FlagEventInvoker(int i, AnalyticsEvents.EventTime eventTime, boolean isPlaying) {}

    /**
     * Casting throws ClassCastException unless the listener is an AnalyticsEvents.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
