/*
 * The LinearLayout counterpart of TouchConstraintLayout. Each dispatched event's local x and y go
 * to the OutsideTouchListener, if one is set, before the standard dispatch runs, so consuming
 * children cannot hide events from it.
 */
package ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import ui.touch.OutsideTouchListener

class TouchLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var touchCallback: OutsideTouchListener? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touchCallback?.onTouchOutside(event.x, event.y)
        return super.dispatchTouchEvent(event)
    }

    fun setTouchCallback(callback: OutsideTouchListener) {
        touchCallback = callback
    }

}
