/*
 * On each frame, the minimized view's alpha goes from 1 to 0 while the table width takes the
 * animated Int, then a relayout is requested.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.ValueAnimator

class MinimizedFadeOutUpdater(
    private val viewHolder: GanttChart.StickyColumnViewHolder,
    private val stickyColumnTable: StickyColumnTable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        viewHolder.minimizedView?.alpha = 1f - animator.animatedFraction
        stickyColumnTable.currentWidth = animator.animatedValue as Int
        stickyColumnTable.requestLayout()
    }
}
