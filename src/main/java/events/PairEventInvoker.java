/*
 * Holds two arbitrary objects as first and second; as a listener-set event it only casts the
 * listener to AnalyticsEvents.
 */
package events;

import com.google.android.exoplayer2.util.ListenerSet;

public final class PairEventInvoker implements ListenerSet.Event {

    public final Object first;
    public final Object second;

    public PairEventInvoker(Object obj1, Object obj2) {
        this.first = obj1;
        this.second = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsEvents) obj).getClass();
    }
}
