/*
 * A TouchDelegate that passes each touch event to every added delegate, in the order they were
 * added. Its own empty Rect is never consulted, because onTouchEvent is overridden.
 */
package ru.zalvitia.smartstaff.ui.common

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class TouchDelegateComposite(view: View) : TouchDelegate(Rect(), view) {
    val delegates = mutableListOf<TouchDelegate>()

    fun addDelegate(delegate: TouchDelegate) {
        delegates.add(delegate)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        delegates.forEach {
            val delegateHandled: Boolean = it.onTouchEvent(event)
            // The call is made before the OR, so every delegate gets the event even after an
            // earlier one has handled it; the result is true if any delegate handled it.
            handled = handled || delegateHandled
        }
        return handled
    }
}
