/*
 * Animates the comment field's end margin between two values, and the direction depends on
 * isVisible.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import kotlin.ranges.coerceAtLeast

class LikeButtonMarginAnimation(
    private val isVisible: Boolean,
    private val marginVisible: Int,
    private val marginGone: Int,
    private val params: ViewGroup.MarginLayoutParams,
    private val text: SelectionEditText
) : Animation() {

    public override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // With isVisible true the margin grows from marginGone at time 0 to marginVisible at time
        // 1, and false reverses this. Example: 100, 20 and time 0.25 give 100 - 80 * 0.75 = 40.
        // The clamp keeps the margin from going below marginGone.
        val value =
            (marginVisible - (marginVisible - marginGone) * (if (isVisible) 1 - interpolatedTime
            else interpolatedTime)).toInt().coerceAtLeast(marginGone)
        params.marginEnd = value
        text.layoutParams = params
    }
}
