/*
 * Starts CardPressAnimation on the card when a touch goes down. Starts CardReleaseAnimation, built
 * with scaleDuration, when the touch ends or is cancelled.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView

class CardClickAnimationListener(
    private val card: CardView,
    private val scaleDuration: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                card.startAnimation(CardPressAnimation(card))
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                card.startAnimation(CardReleaseAnimation(card, scaleDuration))
            }
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }
}
