/*
 * Attaches a click action to a CardView together with a touch listener. One variant uses a scaling
 * listener with a duration that defaults to 8 dp in pixels. The other gets the card elevation read
 * at call time.
 */
package ru.zalvitia.smartstaff.core.utils

import android.annotation.SuppressLint
import android.view.View
import androidx.cardview.widget.CardView
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

@SuppressLint("ClickableViewAccessibility")
fun CardView.setAnimatedClickListener(scaleDuration: Int = 8.dpToPx(), click: (View) -> Unit) {
    setClickListenerWithFeedback { click.invoke(it) }
    setOnTouchListener(CardClickAnimationListener(this, scaleDuration))
}

@SuppressLint("ClickableViewAccessibility")
fun CardView.setAnimatedClickListenerAutoElevation(click: (View) -> Unit) {
    val initElevation = cardElevation
    setClickListenerWithFeedback { click.invoke(it) }
    setOnTouchListener(CardElevationTouchListener(this, initElevation))
}
