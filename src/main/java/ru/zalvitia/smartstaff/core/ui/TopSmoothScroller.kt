/*
 * Smooth scroller that brings the target item to the top of the list at an even pace.
 */
package ru.zalvitia.smartstaff.core.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(
    context: Context,
): LinearSmoothScroller(context) {
    /**
     * 80 divided by density gives 80 ms per inch of travel; deceleration takes the same time as
     * plain scrolling, so there is no slowdown at the end.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 80f / displayMetrics.densityDpi
    override fun calculateTimeForDeceleration(dx: Int) = this.calculateTimeForScrolling(dx)
    /**
     * -1 is SNAP_TO_START, which aligns the item's top with the list's top.
     */
    override fun getVerticalSnapPreference() = -1
}
