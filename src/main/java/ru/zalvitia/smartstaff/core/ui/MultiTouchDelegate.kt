/*
 * Lets several touch delegates share one parent view by offering each touch event to every
 * delegate in the list.
 */
package ru.zalvitia.smartstaff.core.ui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class MultiTouchDelegate(
    view: View,
) : TouchDelegate(Rect(), view) {
    val delegates = ArrayList<TouchDelegate>()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var returnValue = false

        // Each delegate sees the event even after another has handled it; the result is true if
        // any of them returned true.
        for (delegate in delegates) {
            val result = delegate.onTouchEvent(event)
            if (result) {
                returnValue = true
            }
        }

        return returnValue
    }
}
