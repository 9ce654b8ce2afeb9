/*
 * Pins the header of the topmost child's section over the top of a RecyclerView and catches
 * touches on it. On each onDrawOver the listener maps the first child to a header position and
 * layout. One reused header view is bound, measured and laid out at the origin, and its height is
 * kept for touch handling. When the child under the header's bottom edge is itself a header, both
 * are drawn so the incoming one pushes the pinned one up. Subclasses may override both draw
 * methods.
 */
package ru.zalvitia.smartstaff.ui.common.itemdecoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.R

open class StickyHeaderDecoration(
    recyclerView: RecyclerView,
    private val listener: StickyHeaderInterface,
    private val onClick: StickyHeaderClickListener? = null
) : RecyclerView.k() {

    /**
     * Height from the last measure; the touch listener treats any y up to this value as a tap on
     * the header.
     */
    private var stickyHeaderHeight: Int = 0
    private var header: View? = null
    private var lastHeaderPosition = 0

    init {
        val o = object : RecyclerView.o {
            // Touches inside the sticky header area are intercepted; a press reports the header click.
            override fun onInterceptTouchEvent(view: RecyclerView, motionEvent: MotionEvent): Boolean {
                val inHeader = motionEvent.y <= stickyHeaderHeight
                if (inHeader && motionEvent.action == MotionEvent.ACTION_DOWN) {
                    onClick?.onHeaderClicked(lastHeaderPosition)
                    view.postDelayed({ this@StickyHeaderDecoration.lastHeaderPosition = 0 }, view.resources.getInteger(R.integer.standard_animation_duration_in_millis).toLong())
                }
                // Returning true takes the gesture from the list's children, so items under the
                // pinned header get no touches.
                return inHeader
            }

            override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        }
        recyclerView.F.add(o)
    }

    /**
     * Width is the parent's exact width and height is unbounded, both less the parent's padding,
     * so the header takes its natural height; a null view sets the height to 0.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View?) {
        view?.let {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
            view.measure(childWidthSpec, childHeightSpec)
            stickyHeaderHeight = view.measuredHeight
            view.layout(0, 0, view.measuredWidth, stickyHeaderHeight)
        } ?: run { stickyHeaderHeight = 0 }
    }

    /**
     * Returns the first child whose span covers contactPoint, top inclusive and bottom exclusive:
     * for 48, a child spanning 40..100 matches and one ending at 48 does not.
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        var result: View? = null
        val childCount = parent.childCount
        if (childCount > 0) {
            var i = 0
            do {
                val child = parent.getChildAt(i)
                if (child.bottom > contactPoint && child.top <= contactPoint) {
                    result = child
                    break
                }
                i++
            } while (i < childCount)
        }
        return result
    }

    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
        val headerPosition = listener.getHeaderPositionForItem(itemPosition)
        val layoutResId = listener.getHeaderLayout(headerPosition)
        var result: View? = null
        layoutResId?.let {
            lastHeaderPosition = headerPosition
            // The view is inflated once, from the first layout id received, then rebound for later
            // header positions; a null layout id yields null and leaves lastHeaderPosition
            // unchanged.
            header ?: run { header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false) }
            listener.bindHeaderData(header, headerPosition)
            result = header
        }
        return result
    }

    open fun drawStaticHeader(canvas: Canvas, headerView: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        headerView.draw(canvas)
        canvas.restore()
    }

    /**
     * With nextHeader.top 30 and a 48 px current header, that header is drawn at -18, partly off
     * screen; adding currentHeader.bottom, 48 since it was laid out at 0, puts nextHeader back at
     * 30.
     */
    open fun moveHeaders(canvas: Canvas, currentHeader: View, nextHeader: View) {
        canvas.save()
        canvas.translate(0f, nextHeader.top.toFloat() - currentHeader.height)
        currentHeader.draw(canvas)
        canvas.translate(0f, currentHeader.bottom.toFloat())
        nextHeader.draw(canvas)
        canvas.restore()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.v) {
        super.onDrawOver(canvas, parent, state)
        val firstChild = parent.getChildAt(0) ?: return
        val position = parent.K(firstChild)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val headerView = getHeaderViewForItem(position, parent)
        fixLayoutSize(parent, headerView)
        headerView?.let {
            // If no child spans the header's bottom edge, no header is drawn this frame.
            val childInContact = getChildInContact(parent, headerView.bottom) ?: return
            if (listener.isHeader(parent.K(childInContact))) {
                moveHeaders(canvas, headerView, childInContact)
                return
            }
            drawStaticHeader(canvas, headerView)
        }
    }

    interface StickyHeaderClickListener {
        fun onHeaderClicked(position: Int)
    }

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        @LayoutRes
        fun getHeaderLayout(headerPosition: Int): Int?
        fun bindHeaderData(header: View?, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }
}
