/*
 * A linear layout manager whose smooth scrolling uses TopSmoothScroller instead of the default
 * scroller. Any error while starting that scroll is logged rather than thrown.
 */
package ru.zalvitia.smartstaff.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.logError

class SnapTopLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {

        val smoothScroller: RecyclerView.SmoothScroller = TopSmoothScroller(recyclerView.context)

        // If setting the target or starting the scroll throws, the exception is logged and no
        // scroll happens.
        try {

            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            logError(this, e)
        }

    }
}
