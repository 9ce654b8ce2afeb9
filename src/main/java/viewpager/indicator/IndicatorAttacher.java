/*
 * Holds state shared by the indicator callbacks; IndicatorPageListener reads adapter and viewPager
 * here, so both must be set first.
 */
package viewpager.indicator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ru.tinkoff.scrollingpagerindicator.a_2;

public final class IndicatorAttacher extends a_2<ViewPager2> {

    public RecyclerView.Adapter adapter;

    public ViewPager2 viewPager;

    public IndicatorPageListener pageListener;

    public IndicatorAdapterObserver dataObserver;
}
