/*
 * Lays out the chart's cell grid, creating one holder per row and column through the parent
 * GanttChart's adapter and caching it by that pair. Every cell gets the same cellWidth by
 * cellHeight box at column times width and row times height. Each scroll delta is added to the
 * chart's momentum shift and triggers an updateLayoutFlow emission on an IO coroutine. The delta
 * is also mirrored into the date table and sticky column table unless one of them started the
 * scroll. scrollingInternally marks the mirroring window so DateTable does not scroll this table
 * back; ganttChart is set on attach.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class MainTable @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ScrollableViewGroup(context, attr) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * True only while this table mirrors its scroll into the peers; DateTable reads it to avoid
     * scrolling back.
     */
    var scrollingInternally = false

    /**
     * SupervisorJob keeps one failing emission from cancelling later launches in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    lateinit var ganttChart: GanttChart

    val rowHeights = SparseIntArray(20)
    val columnWidths = SparseIntArray(20)

    private val measurer = MeasureHelper
    private val cellViews = HashMap<Pair<Int, Int>, GanttChart.CellViewHolder>()

    init {
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = true
    }

    override fun onFlingVelocity(velocityX: Float, velocityY: Float) {
        ganttChart.onFling(velocityX)
    }

    override fun onScrollDelta(dx: Int, dy: Int) {
        ganttChart.momentumShiftX += dx
        ganttChart.momentumShiftY += dy

        // Each scroll step launches its own coroutine, so a suspended emit never blocks touch
        // handling.
        coroutineScope.launch {
            ganttChart.updateLayoutFlow.emit(Unit)
        }

        ganttChart.let {
            val dateTable = it.dateTable
            val stickyColumnTable = it.stickyColumnTable

            scrollingInternally = true

            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            dateTable.isHorizontalScrollBarEnabled = true
            stickyColumnTable.isVerticalScrollBarEnabled = true

            // If either peer started this scroll, neither is scrolled again, so the delta is not
            // bounced back and forth.
            if (!dateTable.syncingScroll && !stickyColumnTable.syncing) {
                dateTable.scrollBy(dx, dy)
                stickyColumnTable.scrollBy(dx, dy)
            }

            isHorizontalScrollBarEnabled = true
            isVerticalScrollBarEnabled = true

            scrollingInternally = false
        }
    }

    private val adapter
        get() = ganttChart.adapter

    fun getCellViewHolder(row: Int, position: Int): GanttChart.CellViewHolder? {
        // Only holders whose view exists are cached, and only new ones get layout params
        return cellViews.getOrElse(row to position) {
            val viewType = adapter?.getCellViewType(row, position) ?: 0
            val viewHolder = adapter?.onCreateCellViewHolder(this@MainTable, viewType)
            val view = viewHolder?.view

            if (view != null) {
                // Every cell is sized to one cellWidth by cellHeight, whatever the view's own
                // params say.
                val params = GanttChart.GridLayoutParams(
                    getGridLayoutParams(view)
                )
                params.row = row
                params.column = position

                view.layoutParams = params
                cellViews[row to position] = viewHolder
            }

            viewHolder
        }
    }

    private fun getGridLayoutParams(view: View) = ViewGroup.LayoutParams(
        cellWidth,
        cellHeight
    )

    private val cellHeight get() = ganttChart.cellHeight

    private val cellWidth get() = ganttChart.cellWidth

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast fails unless the parent is a GanttChart; adapter and cell sizes read through
        // this field.
        ganttChart = parent as GanttChart
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val staticViews = mutableListOf<View>()

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            staticViews.add(child)
            val p = child.layoutParams as GanttChart.GridLayoutParams
            val column = p.column
            val row = p.row
            // With cellWidth 40 and cellHeight 30, the cell at row 2, column 5 spans left 200, top
            // 60, right 240, bottom 90.
            val horizontalOffset = cellWidth * column
            val verticalOffset = cellHeight * row
            child.layout(
                horizontalOffset,
                verticalOffset,
                horizontalOffset + cellWidth,
                verticalOffset + cellHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Fills columnWidths and rowHeights from the measured children; the totals below sum them.
        measurer.accumulateMaxSizes(this, columnWidths, rowHeights)

        val totalWidth = totalWidth
        val totalHeight = totalHeight

        // Each total is reconciled with its measure spec, rather than taking the spec size as
        // DateTable does for width.
        setMeasuredDimension(
                measurer.resolveSize(
                        totalWidth,
                        widthMeasureSpec
                ),
                measurer.resolveSize(
                        totalHeight,
                        heightMeasureSpec
                )
        )
    }

    private val totalWidth: Int
        get() = measurer.sumSizes(columnWidths)

    private val totalHeight: Int
        get() = measurer.sumSizes(rowHeights)
}
