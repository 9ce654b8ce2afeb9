package events;

import containerformat.ContainerExtractor;
import extractor.Extractor;
import extractor.ExtractorProvider;
import playerutil.Listeners;

public final class ExtractorEventInvoker implements Listeners.Event, ExtractorProvider {
    public ExtractorEventInvoker(AnalyticsEvents.EventTime eventTime, String ext) {}

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new ContainerExtractor()};
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
