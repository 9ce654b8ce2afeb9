/*
 * Holds three arbitrary objects as subview, target and position, typed Object so users must cast
 * them; as a listener-set event, invoke only casts its listener to AnalyticsEvents.
 */
package events;

import androidx.appcompat.widget.t0_2;

import com.google.android.exoplayer2.util.ListenerSet;

public final class TripleEventInvoker implements ListenerSet.Event, t0_2.a_2 {
    public final Object subview;
    public final Object target;
    public final Object position;

    public TripleEventInvoker(Object obj1, Object target, Object position) {
        this.subview = obj1;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
