/*
 * Turns raw touch events into vertical pixel deltas and ignores gestures that begin horizontally.
 * ACTION_DOWN resets state; the first MOVE that travels THRESHOLD pixels on either axis fixes the
 * direction until the next DOWN.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import android.graphics.PointF
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.roundToInt

internal class VerticalSwipeGestureDetector(private val onMove: (delta: Int) -> Unit) {

    private val lastPos = PointF()

    private var isFirstEventProcessed = false

    private var isVerticalSwipe = false

    fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                isFirstEventProcessed = false
                isVerticalSwipe = false
                // Raw screen coordinates are used because the window under the finger moves as
                // deltas are applied.
                lastPos.set(e.rawX, e.rawY)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isFirstEventProcessed) {
                    val deltaX = abs(e.rawX - lastPos.x)
                    val deltaY = abs(e.rawY - lastPos.y)
                    if (deltaX >= THRESHOLD || deltaY >= THRESHOLD) {
                        // Ties count as horizontal. Example: DOWN at (100, 300), MOVE to (105,
                        // 325) gives dx 5 and dy 25, so the swipe is vertical and the first delta,
                        // threshold distance included, is 25.
                        isVerticalSwipe = deltaY > deltaX
                        isFirstEventProcessed = true
                    } else {
                        return true
                    }
                }
                if (isVerticalSwipe) {
                    val delta = (e.rawY - lastPos.y).roundToInt()
                    onMove(delta)
                    // Only vertical swipes advance lastPos, so each later delta is measured from
                    // the previous MOVE.
                    lastPos.set(e.rawX, e.rawY)
                }
                return isVerticalSwipe
            }
        }

        return false
    }

    companion object {
        private const val THRESHOLD = 20
    }
}
