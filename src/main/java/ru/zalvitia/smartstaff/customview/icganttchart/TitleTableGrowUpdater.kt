/*
 * On each frame of a shrinking title table, the minimized title view fades in with the fraction
 * and currentWidth follows the animated Int.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.ValueAnimator

internal class TitleTableGrowUpdater(private val titleTable: TitleTable) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        titleTable.minimizedTitleView?.alpha = animator.animatedFraction

        titleTable.currentWidth = animator.animatedValue as Int
        titleTable.requestLayout()
    }
}
