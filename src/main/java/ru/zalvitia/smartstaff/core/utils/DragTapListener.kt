/*
 * Turns gesture callbacks into drag offsets and taps. onDown records the raw screen point. Each
 * onScroll reports the whole-pixel offset from that point and then moves it, and onSingleTapUp
 * calls onClick.
 */
package ru.zalvitia.smartstaff.core.utils

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.roundToInt

class DragTapListener(
    private val onMove: (Int, Int) -> Unit,
    private val onClick: () -> Unit,
) : GestureDetector.SimpleOnGestureListener() {

    private val lastPoint = PointF()

    /**
     * Returning true from onDown makes GestureDetector go on to deliver the scroll and tap
     * callbacks for this gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        lastPoint.set(e.rawX, e.rawY)
        return true
    }

    override fun onScroll(
        startEvent: MotionEvent,
        moveEvent: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        // Raw screen coordinates are used instead of distanceX and distanceY, so moving the view
        // does not skew the next offset. For example, last x 100.4 and new x 103.0 give dx 3.
        val dx = (moveEvent.rawX - lastPoint.x).roundToInt()
        val dy = (moveEvent.rawY - lastPoint.y).roundToInt()
        lastPoint.set(moveEvent.rawX, moveEvent.rawY)
        onMove(dx, dy)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        onClick()
        return true
    }
}
