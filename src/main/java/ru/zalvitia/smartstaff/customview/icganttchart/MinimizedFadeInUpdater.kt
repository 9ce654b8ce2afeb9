/*
 * On each frame, the minimized view's alpha follows the fraction from 0 to 1 while the table width
 * takes the animated Int, then a relayout is requested.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.ValueAnimator

internal class MinimizedFadeInUpdater(
    private val viewHolder: GanttChart.StickyColumnViewHolder,
    private val stickyColumnTable: StickyColumnTable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        viewHolder.minimizedView?.alpha = animator.animatedFraction
        stickyColumnTable.currentWidth = animator.animatedValue as Int
        stickyColumnTable.requestLayout()
    }
}
