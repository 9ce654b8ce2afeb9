/*
 * Forwards each collapse frame to ExpandableLayout.applyAnimationFrame with the views and height
 * pair fixed at construction; the collapse animator is played with reverse(), so animatedFraction
 * falls from 1 to 0 here.
 */
package ru.zalvitia.smartstaff.customview.expandableview

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

class CollapseUpdateListener(
    private val layout: ExpandableLayout,
    private val contentView: View,
    private val monthSalaryView: TextView?,
    private val arrowView: View?,
    private val heights: Pair<Int, Int>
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
