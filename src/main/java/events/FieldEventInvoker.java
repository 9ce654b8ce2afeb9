package events;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;

public final class FieldEventInvoker implements ListenerSet.Event {
    public final VideoSize videoSize;

    public FieldEventInvoker(AnalyticsEvents.EventTime eventTime, VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
        // Throws NullPointerException here if the instance was built with a null videoSize.
        int width = this.videoSize.width;
    }
}
