/*
 * Hides the tooltip on each touch-down, then returns the view's own onTouchEvent result so normal
 * touch handling continues.
 */
package app.tooltip

import android.view.MotionEvent
import android.view.View

class TooltipTouchListener(val tooltip: Tooltip, val animate: Boolean) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            tooltip.hide(animate)
        }
        return v.onTouchEvent(event)
    }
}
