/*
 * Touch listener that adds a virtual-key haptic pulse at the start of each press, then lets the
 * view handle the touch as usual.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

class HapticTouchListener(
    private val hapticView: View
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (MotionEvent.ACTION_DOWN == event.actionMasked) {
            hapticView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }

        // Forwarding to onTouchEvent keeps clicks and pressed state working, and the view's own
        // result decides whether the event is consumed.
        return view.onTouchEvent(event)
    }
}
