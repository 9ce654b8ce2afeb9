package events;

import playerutil.Listeners;
import video.FrameSize;

public final class FieldEventInvoker implements Listeners.Event {
    public final FrameSize config;

    public FieldEventInvoker(AnalyticsEvents.EventTime eventTime, FrameSize config) {
        this.config = config;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
        // Throws NullPointerException here if the instance was built with a null config.
        int width = this.config.width;
    }
}
