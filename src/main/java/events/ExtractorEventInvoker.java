/*
 * Serves both as an ExtractorsFactory and as a listener-set event whose invoke only casts its
 * listener to AnalyticsEvents.
 */
package events;

import containerformat.ContainerExtractor;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ExtractorEventInvoker implements ListenerSet.Event, ExtractorsFactory {
    public ExtractorEventInvoker(AnalyticsEvents.EventTime eventTime, String ext) {}

    /**
     * Each call returns a new one-element array holding a fresh ContainerExtractor, so no
     * extractor instance is shared between callers.
     */
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new ContainerExtractor()};
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
