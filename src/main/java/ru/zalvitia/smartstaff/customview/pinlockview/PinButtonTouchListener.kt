/*
 * Swaps a pin button's background during a press: the pressed drawable on down, the default on up
 * or cancel, skipping whichever option is null.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

import android.view.MotionEvent
import android.view.View

internal class PinButtonTouchListener(
    val holder: PinLockAdapter.NumberViewHolder,
    val options: CustomizationOptions
) : View.OnTouchListener {

    override fun onTouch(
        view: View,
        motionEvent: MotionEvent
    ): Boolean = with(holder) {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            options.pressedBackground?.let { binding.numberButton.background = it }
        }
        if (
            motionEvent.action == MotionEvent.ACTION_UP
            || motionEvent.action == MotionEvent.ACTION_CANCEL
        )
            options.defaultBackground?.let { binding.numberButton.background = it }
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still runs.
        false
    }
}
