/*
 * Listener-set event built from an ExoPlaybackException; invoke casts the listener to
 * AnalyticsEvents, so listeners of other types throw ClassCastException.
 */
package events;

import com.google.android.exoplayer2.ExoPlaybackException;

import com.google.android.exoplayer2.util.ListenerSet;

public final class PlaybackErrorEventInvoker implements ListenerSet.Event {
    public PlaybackErrorEventInvoker(AnalyticsEvents.EventTime eventTime, ExoPlaybackException error) {}

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
