/*
 * Lays out sticky-column cells of a Gantt chart in a grid of fixed-height rows, animates the cells
 * between an expanded and a minimized width, and forwards its scrolling to the chart's main table.
 * getOrCreateStickyViewHolder gets holders from the chart's adapter, caches them by row and
 * column, and tags both of their views with grid layout params, which onLayout and
 * stickyViewHolders read back. The chart is taken from the parent in onAttachedToWindow, so
 * adapter, cellHeight and scroll forwarding all need the view attached inside a GanttChart first.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.keyIterator
import java.util.Collections
import kotlin.math.floor

class StickyColumnTable @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ScrollableViewGroup(context, attrs) {

    /**
     * SparseIntArray iterates keys in ascending order, so onLayout places columns by increasing
     * column index.
     */
    val columnWidths = SparseIntArray(4)
    val rowHeights = SparseIntArray(20)
    val columnOffsets = SparseIntArray()
    private val rowOffsets = SparseIntArray()

    /**
     * While this stays 0, each measure pass recomputes the column widths.
     */
    private var measuredWidth = 0
    var expandedWidth = 0
        private set
    var minimizedWidth = 0
        private set

    var syncing = false

    var pendingLayout = false
    var currentWidth = 0

    val animators: MutableList<ValueAnimator> = Collections.synchronizedList(mutableListOf())

    private val measurer = MeasureHelper

    private val viewHolders = HashMap<Pair<Int, Int>, GanttChart.StickyColumnViewHolder?>()

    private val adapter: GanttChartAdapter<*, *, *, *>?
        get() = ganttChart.adapter
    private val cellHeight: Int
        get() = ganttChart.cellHeight
    /**
     * Gives one entry per child whose grid params match a cached holder, so a holder whose two
     * views are both children appears twice.
     */
    private val stickyViewHolders: List<GanttChart.StickyColumnViewHolder>
        get() = (0 until childCount).map { getChildAt(it) }
            .mapNotNull { it.layoutParams as? GanttChart.LayoutParams }
            .map { it.row to it.column }
            .mapNotNull { viewHolders[it] }
    private lateinit var ganttChart: GanttChart

    init {
        isVerticalScrollBarEnabled = true
    }

    override fun onFlingVelocity(velocityX: Float, velocityY: Float) {
        ganttChart.onFling(velocityX)
    }

    /**
     * During forwarding, any scrollBy that reaches this table cannot move it vertically, while the
     * main table's vertical axis is forced on so it accepts dy.
     */
    override fun onScrollDelta(dx: Int, dy: Int) {
        val main = ganttChart.mainTable
        syncing = true
        isVerticalScrollBarEnabled = false
        ganttChart.mainTable.isVerticalScrollBarEnabled = true
        if (!main.scrollingInternally) main.scrollBy(dx, dy)
        isVerticalScrollBarEnabled = true
        syncing = false
    }

    fun onStickyTap(y: Float) {
        // Row index from fixed cell height: y 130 with cellHeight 48 gives row 2.
        val rowIndex = floor(y / cellHeight).toInt()
        adapter?.rows?.getOrNull(rowIndex)
    }

    fun animateStickyColumns(minimize: Boolean) {
        animators.toList().forEach { it.cancel() }

        stickyViewHolders.forEach { viewHolder ->
            (if (minimize) {
                ValueAnimator.ofInt(expandedWidth, minimizedWidth).apply {
                    duration = 200L
                    addListener(StickyColumnFadeListener(viewHolder, this@StickyColumnTable, viewHolder))
                    addUpdateListener(MinimizedFadeInUpdater(viewHolder, this@StickyColumnTable))
                }
            } else {
                ValueAnimator.ofInt(minimizedWidth, expandedWidth).apply {
                    duration = 200L
                    addListener(StickyColumnAnimatorListener(this@StickyColumnTable, viewHolder))
                    addUpdateListener(MinimizedFadeOutUpdater(viewHolder, this@StickyColumnTable))
                }
            }).also { animators.add(it) }
        }
        // Starts happen only after every animator is built, so all cells begin together.
        animators.toList().forEach { it.start() }
    }

    fun getOrCreateStickyViewHolder(
        row: Int,
        column: Int,
        minimized: Boolean
    ): GanttChart.StickyColumnViewHolder? {
        // Each (row, column) holder is created once; it is cached only if at least one of its
        // views is non-null.
        var viewHolder = viewHolders[row to column]
        if (viewHolder == null) {
            viewHolder = adapter?.onCreateStickyColumnViewHolder(
                this, adapter?.getStickyColumnViewType(row, column) ?: 0
            )
            attachViewHolder(row, column, viewHolder, viewHolder?.view)
            attachViewHolder(row, column, viewHolder, viewHolder?.minimizedView)
        }
        // Exactly one view shows: when minimized, the full view gets alpha 0 and the minimized
        // view alpha 1.
        val alpha = if (minimized) 0f else 1f
        viewHolder?.view?.alpha = alpha
        viewHolder?.minimizedView?.alpha = 1f - alpha
        return viewHolder
    }

    fun getStickyColumnCount(): Int = adapter?.stickyColumnCount ?: 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ganttChart = parent as GanttChart
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        columnOffsets.clear()
        val cw = columnWidths
        var x = 0
        // Offsets are running sums in key order: widths {0: 120, 1: 80} give offsets 0 and 120.
        for (col in cw.keyIterator()) {
            columnOffsets.put(col, x)
            x += cw.get(col)
        }

        rowOffsets.clear()
        for (i in 0 until childCount) {
            getChildAt(i).let { view ->
                (view.layoutParams as GanttChart.LayoutParams).let {
                    // Row position is row times cellHeight; rowHeights plays no part in placement.
                    rowOffsets.put(it.row, it.row * cellHeight)
                }
            }
        }

        for (i in 0 until childCount) {
            getChildAt(i).let { view ->
                (view.layoutParams as GanttChart.LayoutParams).let {
                    val row = rowOffsets.get(it.row)
                    val col = columnOffsets.get(it.column)

                    // Each child is cellHeight tall and as wide as it measured; a column key with
                    // no entry in columnOffsets reads as 0.
                    view.layout(col, row, col + view.measuredWidth, row + cellHeight)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val rows = rowHeights

        if (measuredWidth == 0) {
            measurer.accumulateMaxSizes(this, columnWidths, rows)
            expandedWidth = measurer.sumSizes(columnWidths)
            measuredWidth = expandedWidth
        }
        if (minimizedWidth == 0) {
            // Without a holder that has a minimized view, minimizing keeps the expanded width.
            minimizedWidth = stickyViewHolders.getOrNull(0)?.minimizedView?.measuredWidth ?: expandedWidth
        }

        val totalHeight = measurer.sumSizes(rows)
        val resolvedH = measurer.resolveSize(totalHeight, heightMeasureSpec)

        if (currentWidth == 0) currentWidth = measuredWidth
        setMeasuredDimension(currentWidth, resolvedH)
    }

    private fun attachViewHolder(
        row: Int,
        column: Int,
        viewHolder: GanttChart.StickyColumnViewHolder?,
        view: View?
    ) {
        // Does not add the view as a child; it replaces the view's params, keeping its width,
        // forcing cellHeight and tagging the cell position.
        view?.let {
            GanttChart.LayoutParams(
                ViewGroup.LayoutParams(it.layoutParams.width, cellHeight)
            ).apply {
                this.row = row
                this.column = column
            }.also { params ->
                it.layoutParams = params
            }
            viewHolders[row to column] = viewHolder
        }
    }

}
