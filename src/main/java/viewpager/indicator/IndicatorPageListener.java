/*
 * Relays ViewPager2 page callbacks to a ScrollingPagerIndicator. Scroll-state changes record
 * whether the pager is idle; scrolling passes a clamped offset and position to the indicator's
 * d(); a selection made while idle resets dot count and current position from the attacher's
 * adapter and pager.
 */
package viewpager.indicator;

import androidx.viewpager2.widget.ViewPager2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class IndicatorPageListener extends ViewPager2.OnPageChangeCallback {

    public final IndicatorAttacher attacher;

    public final ScrollingPagerIndicator indicator;

    /**
     * Starts true so a selection before any scroll-state callback still syncs the indicator.
     */
    public boolean isIdle = true;

    public IndicatorPageListener(IndicatorAttacher attacher, ScrollingPagerIndicator indicator) {
        super();
        this.attacher = attacher;
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.isIdle = state == ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPx) {
        // Clamp the offset to the range [0, 1]
        float safeOffset;
        // Example: offset -0.2 becomes 0, 1.3 becomes 1, 0.4 passes through unchanged.
        if (offset < 0.0F) {
            safeOffset = 0.0F;
        } else if (offset > 1.0F) {
            safeOffset = 1.0F;
        } else {
            safeOffset = offset;
        }
        this.indicator.d(safeOffset, position);
    }

    @Override
    public final void onPageSelected(int position) {
        // Selections during a drag or settle are skipped; attacher.adapter and attacher.viewPager
        // must be non-null by now.
        if (this.isIdle) {
            int itemCount = this.attacher.adapter.getItemCount();
            indicator.setDotCount(itemCount);
            int currentItem = this.attacher.viewPager.getCurrentItem();
            indicator.setCurrentPosition(currentItem);
        }
    }
}
