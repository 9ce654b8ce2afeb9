/*
 * Acts as an ExtractorsFactory and as a listener-set event; invoke only casts the listener to
 * AnalyticsEvents and throws ClassCastException for any other type.
 */
package events;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.ListenerSet;
import streamformat.StreamExtractor;

public final class LoadErrorEventInvoker implements ListenerSet.Event, ExtractorsFactory {
    public LoadErrorEventInvoker(AnalyticsEvents.EventTime eventTime, LoadEventInfo loadEventInfo,
                                 MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}

    /**
     * Returns a new single-element array with a fresh StreamExtractor on every call, so callers
     * never share an extractor instance.
     */
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new StreamExtractor()};
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
