/*
 * Filters touch gestures by direction and turns short taps into clicks on the layout itself.
 * dispatchTouchEvent records where each gesture went down and measures later events against that
 * point. When the dominant axis has moved past the system touch slop and that axis is disabled,
 * cancelChildren sends the children a cancel and the event is reported unhandled. Both axes start
 * disabled until their setters enable them.
 */
package ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.ViewConfiguration
import android.widget.FrameLayout

import kotlin.math.abs

class InterceptClickableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var horizontalScrollEnabled = false

    private var verticalScrollEnabled = false

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var lastDownX = -1f

    private var lastDownY = -1f

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == ACTION_DOWN) {
            lastDownX = event.x
            lastDownY = event.y
        }

        val moveX = event.x
        val moveY = event.y

        // Distances are taken from the last down point. For example, with a slop of 8, a down at
        // (0,0) and a move to (3,20) give dx 3 and dy 20, which is a vertical gesture. Equal
        // distances match neither rule below.
        val dx = abs(moveX - lastDownX)
        val dy = abs(moveY - lastDownY)

        // Drop gestures along an axis whose scrolling is disabled; the children get a cancel first
        if (dy > dx && dy > touchSlop && !verticalScrollEnabled) { return cancelChildren(event) }
        if (dx > dy && dx > touchSlop && !horizontalScrollEnabled) { return cancelChildren(event) }

        // An up that stays within the slop on both axes counts as a tap, so the click listener
        // runs before the children receive the up.
        if (event.actionMasked == ACTION_UP && dy < touchSlop && dx < touchSlop) {
            callOnClick()
        }

        return super.dispatchTouchEvent(event)
    }

    private fun cancelChildren(event: MotionEvent): Boolean {
        // The copy is obtained here, so it is recycled here once it has been dispatched.
        val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
        super.dispatchTouchEvent(cancel)
        cancel.recycle()
        return false
    }

    fun setHorizontalScrollEnabled(enabled: Boolean) {
        horizontalScrollEnabled = enabled
    }

    fun setVerticalScrollEnabled(enabled: Boolean) {
        verticalScrollEnabled = enabled
    }

}
