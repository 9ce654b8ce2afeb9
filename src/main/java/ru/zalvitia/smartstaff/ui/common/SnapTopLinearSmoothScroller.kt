/*
 * A smooth scroller that moves at a fixed speed and snaps its target to the start. It gives the
 * final approach the same time as ordinary scrolling over that distance.
 */
package ru.zalvitia.smartstaff.ui.common

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SnapTopLinearSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel. For example, at densityDpi 160 this is 80 / 160 = 0.5, so 1000
        // px takes about 500 ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
    }

    override fun calculateTimeForDeceleration(dx: Int): Int {
        return calculateTimeForScrolling(dx)
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 80f
    }
}
