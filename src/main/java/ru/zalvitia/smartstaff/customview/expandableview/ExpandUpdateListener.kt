/*
 * Forwards each expand frame to ExpandableLayout.applyAnimationFrame with the views and heights
 * captured at construction; animatedFraction rises from 0 to 1, growing the layout from the
 * collapsed to the expanded height.
 */
package ru.zalvitia.smartstaff.customview.expandableview

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

class ExpandUpdateListener(
    private val layout: ExpandableLayout,
    private val contentView: View,
    private val monthSalaryView: TextView?,
    private val arrowView: View?, private val heights: Pair<Int, Int>
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        layout.applyAnimationFrame(
            contentView,
            monthSalaryView,
            arrowView,
            heights,
            animator.animatedFraction
        )
    }
}
