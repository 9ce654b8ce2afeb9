/*
 * Lets only one clickable view at a time hold the press among views sharing a TouchState. A down
 * claims owner.pressedView if it is free, and an up or cancel from that same view frees it. Every
 * other event is consumed.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.MotionEvent
import android.view.View

class PressedViewTouchListener(private val owner: TouchState) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes the event so the view never handles it; only the claiming down
        // and the releasing up or cancel reach the view.
        var ignoreOtherEvents = true
        if (v.isClickable) {
            if (owner.pressedView == null && event.action == MotionEvent.ACTION_DOWN) {
                owner.pressedView = v
                ignoreOtherEvents = false
            } else if (owner.pressedView == v && event.action in setOf(MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)) {
                owner.pressedView = null
                ignoreOtherEvents = false
            }
        }
        return ignoreOtherEvents
    }
}
