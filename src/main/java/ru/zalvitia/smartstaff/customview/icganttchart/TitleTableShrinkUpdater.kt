/*
 * On each frame of a growing title table, the minimized title view fades out as the fraction rises
 * and currentWidth follows the animated Int.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.ValueAnimator

internal class TitleTableShrinkUpdater(private val titleTable: TitleTable) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        titleTable.minimizedTitleView?.alpha = 1f - animator.animatedFraction
        titleTable.currentWidth = animator.animatedValue as Int
        titleTable.requestLayout()
    }
}
