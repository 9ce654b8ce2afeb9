/*
 * Stores a position and a target that is either a ViewPager2 or an AnalyticsEvents.EventTime,
 * depending on the constructor used; target is typed Object, so readers must cast to whichever
 * type the instance was built with. invoke only casts the listener to AnalyticsEvents.
 */
package events;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.util.ListenerSet;

public final class PositionEventInvoker implements ListenerSet.Event, ViewPager2.i_2 {

    public final int position;
    public final Object target;

    public PositionEventInvoker(int position, ViewPager2 viewPager2) {
        this.position = position;
        this.target = viewPager2;
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }

    public PositionEventInvoker(AnalyticsEvents.EventTime eventTime, int position) {
        this.target = eventTime;
        this.position = position;
    }
}
