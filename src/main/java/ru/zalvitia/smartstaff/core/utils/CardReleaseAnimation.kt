/*
 * Mirrors CardPressAnimation's end values over 120 ms. On each frame elevation rises linearly from
 * 2.dpToPx() to targetElevation, and scale grows from 0.96 back to 1.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.cardview.widget.CardView
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

class CardReleaseAnimation(
    private val cardView: CardView,
    private val targetElevation: Int,
) : Animation() {
    override fun applyTransformation(
        interpolatedTime: Float,
        transformation: Transformation,
    ) {
        val startElevation = 2.dpToPx().toFloat()
        // targetElevation is used as a float elevation as given, with no dpToPx conversion, so
        // callers pass a pixel value.
        val endElevation = targetElevation.toFloat()
        val elevation =
            startElevation + (endElevation - startElevation) * interpolatedTime
        cardView.cardElevation = elevation
        // Half way through, the scale is 0.96 + 0.04 * 0.5 = 0.98.
        val scale = 0.96f + (1f - 0.96f) * interpolatedTime
        cardView.scaleX = scale
        cardView.scaleY = scale
    }

    init {
        duration = 120
    }
}
