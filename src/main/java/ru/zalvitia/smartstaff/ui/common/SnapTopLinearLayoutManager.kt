/*
 * A LinearLayoutManager whose smooth scrolls use SnapTopLinearSmoothScroller. As a result, the
 * target item ends aligned with the start of the list rather than at whichever edge is nearest.
 * The constructors only pass their arguments to the base class.
 */
package ru.zalvitia.smartstaff.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.MessagingAnalytics

class SnapTopLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = SnapTopLinearSmoothScroller(recyclerView.context)
        // Any exception from setting the target or starting the scroll is caught here and given to
        // K1 along with this manager, so the caller never sees it.
        try {
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            MessagingAnalytics.K1(this, e)
        }
    }
}
