/*
 * Animates a CardView into a pressed look over 120 ms. On each frame its elevation moves linearly
 * from the starting value down to 2.dpToPx(), and its scale shrinks from 1 to 0.96.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.cardview.widget.CardView
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

class CardPressAnimation(
    private val cardView: CardView,
) : Animation() {
    /**
     * This is read once, at construction, so the animation starts from the elevation the card had
     * when the object was built, not when it is started.
     */
    private val startElevation = cardView.cardElevation

    override fun applyTransformation(
        interpolatedTime: Float,
        transformation: Transformation,
    ) {
        val endElevation = 2.dpToPx().toFloat()
        cardView.cardElevation =
            startElevation - (startElevation - endElevation) * interpolatedTime
        // At interpolatedTime 0.5 the scale is 1 - 0.04 * 0.5 = 0.98.
        val scale = 1f - (1f - 0.96f) * interpolatedTime
        cardView.scaleX = scale
        cardView.scaleY = scale
    }

    init {
        duration = 120
    }
}
