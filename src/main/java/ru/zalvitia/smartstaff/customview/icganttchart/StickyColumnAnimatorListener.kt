/*
 * Mirrors a sticky column animation in the table's state. On start, the holder's view is shown and
 * pendingLayout is set. On end or cancel, the animator leaves the table's animators and the flag
 * is cleared.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.Animator

class StickyColumnAnimatorListener(private val stickyColumnTable: StickyColumnTable,
                                   private val viewHolder: GanttChart.StickyColumnViewHolder) :
    Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        stickyColumnTable.animators.remove(animation)
        stickyColumnTable.pendingLayout = false
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        stickyColumnTable.animators.remove(animation)
        stickyColumnTable.pendingLayout = false
    }

    override fun onAnimationStart(animation: Animator) {
        viewHolder.view?.alpha = 1f
        stickyColumnTable.pendingLayout = true
    }
}
