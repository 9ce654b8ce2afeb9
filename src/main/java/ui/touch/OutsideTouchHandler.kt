/*
 * Hides the keyboard when a touch lands outside the given view's bounds on screen.
 */
package ui.touch

import android.graphics.Rect
import android.view.View
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils

class OutsideTouchHandler(private val view: View) : OutsideTouchListener {
    override fun onTouchOutside(x: Float, y: Float) {
        val locationOnScreen = intArrayOf(0, 0)
        view.getLocationOnScreen(locationOnScreen)
        val left: Int = locationOnScreen[0]
        val top: Int = locationOnScreen[1]
        val rect = Rect(
            left,
            top,
            left + view.width,
            top + view.height
        )
        // x and y must be screen coordinates. They are truncated to Int, and Rect.contains leaves
        // out the right and bottom edges.
        if (!rect.contains(x.toInt(), y.toInt())) KeyboardUtils.hideKeyboard(view)
    }
}
