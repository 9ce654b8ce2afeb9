/*
 * Forwards each frame of a corner-radius ValueAnimator to the layout's applyCornerRadius, along
 * with the shift side fixed at creation.
 */
package ru.zalvitia.smartstaff.customview.swipe_layout

import android.animation.ValueAnimator

class CornerRadiusUpdater(
    val layout: TwoSideSwipeLayout,
    private val surfaceShifted: Boolean,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        layout.applyCornerRadius(value, surfaceShifted)
    }
}
