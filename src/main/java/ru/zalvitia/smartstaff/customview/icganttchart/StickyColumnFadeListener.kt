/*
 * Tracks a sticky column fade. pendingLayout is false while the fade runs and true once it stops,
 * and the finished animator is removed from the table's animators.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.Animator

class StickyColumnFadeListener(private val viewHolder: GanttChart.StickyColumnViewHolder,
                               private val stickyColumnTable: StickyColumnTable,
                               private val secondViewHolder: GanttChart.StickyColumnViewHolder) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // On end the first holder's view is hidden, while a cancel hides the second holder's view
        // instead.
        viewHolder.view?.alpha = 0f
        stickyColumnTable.animators.remove(animation)

        stickyColumnTable.pendingLayout = true
    }

    override fun onAnimationCancel(animation: Animator) {
        secondViewHolder.view?.alpha = 0f
        stickyColumnTable.animators.remove(animation)

        stickyColumnTable.pendingLayout = true
    }

    override fun onAnimationStart(animation: Animator) {
        stickyColumnTable.pendingLayout = false
    }

}
