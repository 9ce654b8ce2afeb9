/*
 * Scrolls this view group's content by drag and fling, with a Scroller animating flings and a
 * GestureDetector recognising gestures. Touch events reach onTouchEvent, either directly or from
 * onInterceptTouchEvent, and then go to the gesture listener, which either scrolls at once or
 * starts a fling that computeScroll steps through scrollBy on each frame. onScrollChanged keeps
 * currentScrollX/Y equal to the real offset and passes each delta to subclasses. The scroll bar
 * flags act as per-axis switches, because scrollBy zeroes any axis whose flag is off.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.sign

/** Scroller with fling, last-touch tracking, and scroll bounds. */
abstract class ScrollableViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    protected val scroller: Scroller = Scroller(context)

    private var lastTouchX: Float = 0f

    private var lastTouchY: Float = 0f

    /**
     * Tracked copy of the scroll offset that fling starts and bound checks read; onScrollChanged
     * keeps it current.
     */
    private var currentScrollX: Int = 0
    private var currentScrollY: Int = 0

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val gestureDetector = GestureDetector(context, GestureListener())

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0


    private var minScrollX = 0
    /**
     * The max values are content extents, not largest offsets: a fling subtracts the view size, so
     * an extent of 2000 with width 500 caps the offset at 1500.
     */
    private var maxScrollX = viewWidth
    private var minScrollY = 0
    private var maxScrollY = viewHeight

    /**
     * The defaults read the view size at call time, and minScrollY is always reset to 0.
     */
    fun setScrollBounds(minX: Int = 0, maxX: Int = viewWidth, maxY: Int = viewHeight) {
        minScrollX = minX
        maxScrollX = maxX
        minScrollY = 0
        maxScrollY = maxY
    }

    /** Called when a fling fires — override in subclass to sync. */
    open fun onFlingVelocity(velocityX: Float, velocityY: Float) {}

    /** Called from onScrollChanged with the scroll deltas. */
    open fun onScrollDelta(dx: Int, dy: Int) {}

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val newX = scroller.currX
            val newY = scroller.currY
            if (currentScrollX != newX || currentScrollY != newY) {
                // Scrolls by the gap between the scroller and the tracked offset; onScrollChanged
                // then moves the tracked offset, so the next frame measures from there.
                scrollBy(newX - currentScrollX, newY - currentScrollY)
            }
            invalidate()
        }
    }

    /** Current horizontal scroll offset. */
    var scrX: Int
        get() = currentScrollX
        set(value) {
            // Changes only the tracked value; the view itself does not scroll.
            currentScrollX = value
        }
    /** Current vertical scroll offset. */
    var scrY: Int
        get() = currentScrollY
        set(value) {
            currentScrollY = value
        }

    /** Current scrollX (same as scrX). */
    val scrollOffsetX: Int get() = currentScrollX
    /** Current scrollY (same as scrY). */
    val scrollOffsetY: Int get() = currentScrollY

    /**
     * Down, up and cancel are fed to this view's own handler so taps and the detector see them,
     * but return false so children get them too; any other action returns true and takes the
     * gesture from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        if (ev?.action in setOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)) {
            onTouchEvent(ev!!)
            false
        } else true

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        currentScrollX = l
        currentScrollY = t
        onScrollDelta(l - oldl, t - oldt)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h

        // Restarts the scroller at the current offset with zero velocity and bounds reduced by the
        // new size.
        scroller.fling(
            currentScrollX, currentScrollY, ORIGIN, ORIGIN,
            minScrollX, maxScrollX - w,
            minScrollY, maxScrollY - h
        )
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) scroller.abortAnimation()
                lastTouchX = ev.x
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = abs(lastTouchX - ev.x)
                val dy = abs(lastTouchY - ev.y)
                // A tap needs both axes under the slop: with slop 8, a 5 by 3 move is a tap and a
                // 9 by 0 move is not.
                if (dx < touchSlop && dy < touchSlop) {
                    (this as? StickyColumnTable)?.onStickyTap(ev.y)
                    callOnClick()
                }
            }
        }
        gestureDetector.onTouchEvent(ev)
        return true
    }

    /**
     * An axis whose flag is off passes 0 to the superclass.
     */
    override fun scrollBy(x: Int, y: Int) {
        super.scrollBy(
            0.takeIf { !isHorizontalScrollBarEnabled } ?: x,
            0.takeIf { !isVerticalScrollBarEnabled } ?: y
        )
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Each axis is capped and negated, since the offset grows against the finger:
            // velocityX -4000 becomes +3500.
            val maxVel = 3500f
            scroller.fling(
                currentScrollX, currentScrollY,
                -(velocityX.sign * minOf(abs(velocityX), maxVel)).toInt(),
                -(velocityY.sign * minOf(abs(velocityY), maxVel)).toInt(),
                minScrollX, maxScrollX - viewWidth,
                minScrollY, maxScrollY - viewHeight
            )
            onFlingVelocity(velocityX, velocityY)
            return true
        }

        override fun onScroll(
            e1: MotionEvent, e2: MotionEvent,
            distanceX: Float, distanceY: Float
        ): Boolean {
            val dx = distanceX.toInt()
            val dy = distanceY.toInt()
            // The comparisons are strict, so with scrX 1490, width 500, dx 10 and maxScrollX 2000
            // the test 2000 < 2000 fails and nothing moves; a drag stops short of the edge instead
            // of clamping to it.
            if (isHorizontalScrollBarEnabled &&
                scrX + dx > minScrollX &&
                scrX + viewWidth + dx < maxScrollX
            ) scrollBy(dx, 0)
            if (isVerticalScrollBarEnabled &&
                scrY + dy > minScrollY &&
                scrY + viewHeight + dy < maxScrollY
            ) scrollBy(0, dy)
            return true
        }
    }

    companion object {
        const val ORIGIN = 0
    }
}
