/*
 * Touch listener that treats a tap in the right-hand padding of an EditText, where an end compound
 * drawable sits, as a click and passes it to a callback.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText

class DrawableClickListener(
    private val editText: TextInputEditText,
    private val onClicked: (editText: EditText) -> Unit,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return view.run {
            if (view is EditText) {
                // The hit zone runs from width minus totalPaddingRight to the right edge; e.g.
                // width 500 and totalPaddingRight 80 match x >= 420.
                if (event.x >= (view.width - view.totalPaddingRight)) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(editText)
                    }
                    // Every event in the zone is consumed, so down and move never reach the
                    // EditText, but only ACTION_UP fires the callback with the constructor's
                    // editText.
                    return true
                }
            }
            return false
        }
    }
}
