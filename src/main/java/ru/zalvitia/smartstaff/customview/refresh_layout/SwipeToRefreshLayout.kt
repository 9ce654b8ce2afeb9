/*
 * Keeps the pull-to-refresh parent from taking horizontal drags: it records where a touch went
 * down and stops intercepting once a move strays sideways further than the system touch slop.
 */
package ru.zalvitia.smartstaff.customview.refresh_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

class SwipeToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {


    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = when (ev.action) {
        MotionEvent.ACTION_DOWN -> {
            downX = MotionEvent.obtain(ev).x
            super.onInterceptTouchEvent(ev)
        }

        MotionEvent.ACTION_MOVE -> {
            // Example: with a slop of 16 px, a down at x=100 and a move to x=120 give 20 > 16, so
            // children keep the gesture.
            if (abs(ev.x - downX) > touchSlop)
                false
            else
                super.onInterceptTouchEvent(ev)
        }

        else -> super.onInterceptTouchEvent(ev)
    }
}
