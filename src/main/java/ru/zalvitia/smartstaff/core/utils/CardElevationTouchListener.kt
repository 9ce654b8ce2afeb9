/*
 * Starts CardPressAnimation on ACTION_DOWN and CardReleaseAnimation on ACTION_UP or ACTION_CANCEL.
 * The elevation is truncated to an Int as the release animation's second argument, so 4.8f becomes
 * 4.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView

class CardElevationTouchListener(
    private val card: CardView,
    private val elevation: Float
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                card.startAnimation(CardPressAnimation(card))
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                card.startAnimation(CardReleaseAnimation(card, elevation.toInt()))
            }
        }

        // Returning false lets the view's own click handling receive the same events.
        return false
    }
}
