/*
 * A FrameLayout that can cut its children off from touch input: clearing areTouchEventsEnabled
 * makes it intercept every gesture, so events stop at this layout and do not reach any child.
 */
package ru.zalvitia.smartstaff.core.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class DisableTouchEventsViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, 0) {

    var areTouchEventsEnabled: Boolean = true

    // While disabled, all touches are intercepted so children never receive them
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (!areTouchEventsEnabled) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}
