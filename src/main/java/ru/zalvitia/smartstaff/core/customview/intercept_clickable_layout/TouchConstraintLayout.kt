/*
 * Passes the coordinates of every touch event, in this layout's own coordinate space, to the
 * registered OutsideTouchListener before normal dispatch. The listener therefore sees each event
 * even when a child consumes it. With no callback set, dispatch is unchanged.
 */
package ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import ui.touch.OutsideTouchListener

class TouchConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var touchCallback: OutsideTouchListener? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touchCallback?.onTouchOutside(event.x, event.y)
        return super.dispatchTouchEvent(event)
    }

    fun setTouchCallback(callback: OutsideTouchListener) {
        touchCallback = callback
    }

}
