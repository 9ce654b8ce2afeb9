/*
 * Pins a header over a RecyclerView. On each draw pass the HeaderAdapter names the header row that
 * owns the top visible item. One header view is inflated the first time and rebound every frame,
 * then measured to the list width and painted at the top. When another header row reaches the
 * sticky header's bottom edge, the sticky copy is pushed up and that row is redrawn above it. The
 * shadow subclass supplies isScrolled and paint, and init registers a touch listener with this
 * decoration.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout

open class StickyHeaderItemDecoration(
    recyclerView: PagingRecyclerView,
    listener: HeaderAdapter,
    onClick: HeaderClickListener?
) : RecyclerView.ItemDecoration() {

    private val headerAdapter: HeaderAdapter = listener
    internal val headerClickListener: HeaderClickListener? = onClick
    /** The adapter position of the header drawn last; a tap on the sticky header reports it. */
    internal var headerPosition: Int = RecyclerView.NO_POSITION
    /**
     * Inflated on the first draw that yields a layout id and reused after that.
     */
    internal var headerView: View? = null
    /**
     * Measured height of the last drawn header, or 0 when the adapter gave no layout.
     */
    internal var headerHeight: Int = 0
    /** The list child currently given a software layer for the shadow, and its former layer type. */
    private var layeredHeader: View? = null
    private var layeredHeaderType: Int = View.LAYER_TYPE_NONE

    init {
        recyclerView.addOnItemTouchListener(StickyHeaderTouchListener(this))
    }


    /**
     * Gives one list child a software layer with the blur paint and returns the child held before
     * to the layer type it had; null only releases. A repeat call with the same view does nothing,
     * so the saved type is never overwritten by software.
     */
    private fun holdHeaderLayer(header: View?, paint: Paint? = null) {
        if (header === layeredHeader) return
        layeredHeader?.setLayerType(layeredHeaderType, null)
        layeredHeader = header
        header?.let {
            layeredHeaderType = it.layerType
            it.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
        }
    }

    /**
     * Finds the first child whose span contains y, with top inclusive and bottom exclusive, and
     * returns it only if the adapter marks it a header. A non-header child at y ends the search
     * with null.
     */
    private fun findHeaderAt(rv: RecyclerView, y: Int): View? {
        rv.forEach { child ->
            if (child.bottom > y && child.top <= y) {
                return child.takeIf { headerAdapter.isHeader(rv.getChildAdapterPosition(it)) }
            }
        }
        return null
    }


    final override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // An empty list has no child, so nothing is drawn.
        val firstView = parent.getChildAt(0) ?: return
        // A child without an adapter position, such as one being removed, skips this frame.
        val topChildPosition = parent.getChildAdapterPosition(firstView).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val headerPosition = headerAdapter.getHeaderPositionForItem(topChildPosition)
        this.headerPosition = headerPosition

        //Подготовили шапку
        val view = headerAdapter.getHeaderLayout(headerPosition)?.let { view ->
            //Проверили созадна ли view шапки
            if (headerView == null) {
                // Later frames rebind this same view. The offset passed is how far a header row
                // under its bottom overlaps it: height 48 and a row top of 30 give 18; with no
                // such row it is 0.
                headerView = parent.inflateLayout(view)
            }
            //получили внешнюю ссылку на view
            return@let headerView!!.also { header ->
                headerAdapter.bindHeaderData(header, headerPosition, header.let { _view ->
                    findHeaderAt(parent, _view.bottom)?.let { header?.height?.minus(it.top)?.coerceAtLeast(0) }
                        ?: 0
                })
            }
        }

        //Измерили количество пикслей занимаемое view
        val controlWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // Width is fixed to the list and height left unspecified, so the header takes its natural
        // height; getChildMeasureSpec subtracts the list paddings.
        val controlHeight = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Laid out at 0,0, so bottom equals the measured height in the overlap checks below.
        headerHeight = view?.apply {
            val widthSpec = ViewGroup.getChildMeasureSpec(controlWidth, parent.paddingLeft + parent.paddingRight, layoutParams.width)
            val heightSpec = ViewGroup.getChildMeasureSpec(controlHeight, parent.paddingTop + parent.paddingBottom, layoutParams.height)

            measure(widthSpec, heightSpec)
            layout(0, 0, measuredWidth, measuredHeight)
        }?.measuredHeight ?: 0


        view?.apply {
            findHeaderAt(parent, bottom)?.let { nextHeader ->
                when {
                    // The shadow is drawn only by the shadow subclass once the list has left its
                    // top. The rect has the sticky header's height and ends at the next header's
                    // bottom, and it is drawn before both headers so they cover it. The blur mask
                    // filter needs software layers, hence both layer changes.
                    this@StickyHeaderItemDecoration is StickyHeaderWithShadowDecoration && this@StickyHeaderItemDecoration.isScrolled -> {
                        setLayerType(View.LAYER_TYPE_SOFTWARE, this@StickyHeaderItemDecoration.paint)
                        holdHeaderLayer(nextHeader, this@StickyHeaderItemDecoration.paint)
                        canvas.drawRect(
                            0f,
                            nextHeader.top - height.toFloat() + nextHeader.height,
                            nextHeader.width.toFloat(),
                            nextHeader.top.toFloat() + nextHeader.height,
                            this@StickyHeaderItemDecoration.paint
                        )
                    }
                    else -> holdHeaderLayer(null)
                }

                canvas.save()
                // Shifts so the sticky header's bottom meets the next header's top: height 48 and
                // top 30 give -18.
                canvas.translate(0f, (nextHeader.top - height).toFloat())
                draw(canvas)
                // Adding bottom (48) lands at 30, the next header's top, where that row is redrawn
                // over the sticky copy.
                canvas.translate(0F, bottom.toFloat())
                nextHeader.draw(canvas)
                canvas.restore()
            } ?: run {
                // No header row below: release any held child layer and draw the header pinned at
                // the top.
                holdHeaderLayer(null)
                when {
                    this@StickyHeaderItemDecoration is StickyHeaderWithShadowDecoration && this@StickyHeaderItemDecoration.isScrolled -> {
                        setLayerType(View.LAYER_TYPE_SOFTWARE, this@StickyHeaderItemDecoration.paint)
                        canvas.drawRect(
                            0f, 0f,
                            width.toFloat(), height.toFloat(),
                            this@StickyHeaderItemDecoration.paint
                        )
                    }
                }


                canvas.save()
                canvas.translate(0f, 0f)
                draw(canvas)
                canvas.restore()
            }
        }
    }

    interface HeaderClickListener {
        fun onHeaderClicked(position: Int)
    }

    /**
     * getHeaderLayout returning null makes onDrawOver draw nothing. bindHeaderData receives the
     * overlap offset computed there.
     */
    interface HeaderAdapter {
        fun isHeader(position: Int): Boolean
        fun getHeaderLayout(position: Int): Int?
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun bindHeaderData(headerView: View, headerPosition: Int, offset: Int)
    }
}
