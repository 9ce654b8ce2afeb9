/*
 * Adapter data observer that forwards its a() callback straight to the held indicator's e();
 * IndicatorAttacher keeps one in its dataObserver field.
 */
package viewpager.indicator;

import androidx.recyclerview.widget.RecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class IndicatorAdapterObserver extends RecyclerView.f_2 {

    public final ScrollingPagerIndicator indicator;

    public IndicatorAdapterObserver(ScrollingPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void a() {
        this.indicator.e();
    }
}
