package events;

import java.io.IOException;

import extractor.Extractor;
import extractor.ExtractorProvider;
import mediasource.LoadData;
import mediasource.LoadInfo;
import playerutil.Listeners;
import streamformat.StreamExtractor;

public final class LoadErrorEventInvoker implements Listeners.Event, ExtractorProvider {
    public LoadErrorEventInvoker(AnalyticsEvents.EventTime eventTime, LoadInfo loadEventInfo,
                                 LoadData mediaLoadData, IOException error, boolean wasCanceled) {}

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new StreamExtractor()};
    }

    /**
     * The cast throws ClassCastException unless the listener is AnalyticsEvents.
     */
    @Override
    public void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
