package events;

import com.google.android.exoplayer2.ExoPlaybackException;

import playerutil.Listeners;

public final class PlaybackErrorEventInvoker implements Listeners.Event {
    public PlaybackErrorEventInvoker(AnalyticsEvents.EventTime eventTime, ExoPlaybackException error) {}

    /**
     * The cast throws ClassCastException for any listener other than an AnalyticsEvents.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
