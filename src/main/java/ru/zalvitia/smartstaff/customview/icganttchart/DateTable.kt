/*
 * Builds the date header rows above the chart's grid, one row per configured RowType, by asking
 * the parent GanttChart's adapter for date cell holders. Holders are cached by row type and
 * formatted date, so one view spans a whole day, month or year period. Layout stacks the rows by
 * their measured heights and places each cell at its period's start column. Scrolling this table
 * pushes the same delta into the main table, with syncingScroll raised so the main table does not
 * scroll this one back. The parent must be a GanttChart and the view must be attached before the
 * cell-holder, layout or cell-width paths run.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.keyIterator
import datetable.DateTableConfigState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SortedSet
import kotlin.math.min

class DateTable @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
        ScrollableViewGroup(context, attr) {

    /**
     * Despite the name, this is keyed by row and read as each row's height in onLayout and
     * totalHeight.
     */
    private val columnWidths = SparseIntArray()

    /**
     * Top y of each row, rebuilt at the start of every layout.
     */
    private val columnOffsets = SparseIntArray()

    /**
     * Maps row to column to left x; rebuilt on every layout.
     */
    private val offsetsByRow = HashMap<Int, SparseIntArray>()

    private val stickyRows = mutableSetOf<Int>()

    /**
     * Maps row to the cell's startOffset, then to the cell's first inner child and the x where
     * that child's room ends.
     */
    private val stickyViews = hashMapOf<Int, HashMap<Int, StickyViewParams>>()

    data class StickyViewParams(
            val stickyView: View?,
            val endOfRootView: Float
    )

    /**
     * True only while this table forwards its scroll; MainTable checks it so it does not scroll
     * this table back.
     */
    var syncingScroll = false

    private val measurer = MeasureHelper

    override fun onFlingVelocity(velocityX: Float, velocityY: Float) = ganttChart.onFling(velocityX)

    override fun onScrollDelta(dx: Int, dy: Int) {
        syncingScroll = true
        ganttChart.mainTable.let {
            isHorizontalScrollBarEnabled = false
            it.isHorizontalScrollBarEnabled = true
            // The call is skipped when the main table is the one mirroring into here, which breaks
            // the scroll loop.
            if (!it.scrollingInternally) it.scrollBy(dx, dy)
            isHorizontalScrollBarEnabled = true
        }
        syncingScroll = false
    }

    /**
     * The setter keeps rowTypeIndex.now in step; setDataRowTypes reapplies it because it replaces
     * the index.
     */
    var startingPointDate: Date = Calendar.getInstance().time
        set(value) {
            rowTypeIndex.now = value
            field = value
        }

    /**
     * The default is a single day-of-month row.
     */
    private var rowTypeIndex =
            DateTableConfigState.StateFactory.create(sortedSetOf(*arrayOf(RowType.DAY_OF_MONTH)))

    /**
     * Columns whose dates format to the same string for a row type share one key, and so one cell
     * view.
     */
    data class ViewCacheKey(val rowType: RowType, val payload: String)

    private val viewCache = HashMap<ViewCacheKey, GanttChart.DateViewHolder>()

    init {
        isHorizontalScrollBarEnabled = true
        setWillNotDraw(false)
    }

    fun getDateCellViewHolder(row: Int, column: Int): GanttChart.DateViewHolder? {
        // Maps the visual row to a row type through indexFromEnd over the sorted row types.
        val rowType = rowTypeIndex.rowTypes.toTypedArray()[rowTypeIndex.indexFromEnd(row)]
        val date = rowTypeIndex.dateAt(column)

        // The pattern's precision matches the row type, so for a MONTH row every column in one
        // month yields the same key.
        val dateFormat = when (rowType) {
            RowType.YEAR -> SimpleDateFormat("yyyy", Locale.getDefault())
            RowType.MONTH -> SimpleDateFormat("yyyy-MM", Locale.getDefault())
            RowType.DAY_OF_MONTH -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }

        val data = dateFormat.format(date)
        val key = ViewCacheKey(rowType, data)
        // Layout params are only assigned when a new holder is created and cached
        val viewHolder = viewCache.getOrElse(key) {
            val date = rowTypeIndex.dateAt(column)
            val rowType = rowTypeIndex.rowTypes.toTypedArray()[rowTypeIndex.indexFromEnd(row)]
            val viewType = adapter?.getDateViewType(date, rowType) ?: 0
            val newViewHolder = adapter?.onCreateDateViewHolder(this@DateTable, viewType)

            val view = newViewHolder?.view

            if (view != null) {
                // Width covers the whole period: with a cellWidth of 40 and a periodLength of 31,
                // the cell is 1240 px wide; the height is kept from the view.
                val params = ViewGroup.LayoutParams(
                    cellWidth * rowTypeIndex.periodLength(row, column),
                    view.layoutParams.height
                )

                val p = DateLayoutParams(params)
                p.row = row
                p.column = column
                // Stored startOffset is also the key under which onLayout files this cell in
                // stickyViews.
                p.startOffset = column - rowTypeIndex.startOffset(row, column)
                p.endOffset = rowTypeIndex.endOffset(row, column)

                view.layoutParams = p
                // Only holders with a view are cached; a null result is rebuilt by the adapter on
                // the next request.
                viewCache[key] = newViewHolder
            }

            newViewHolder
        }

        return viewHolder
    }

    /**
     * There is one header row per configured row type.
     */
    val stickyRowCount get() = rowTypeIndex.rowTypes.count()

    fun columnOf(date: Date) = rowTypeIndex.offsetOf(date)

    fun dateAt(column: Int): Date = rowTypeIndex.dateAt(column)

    private val adapter
        get() = ganttChart.adapter

    private lateinit var ganttChart: GanttChart

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast fails unless the parent is a GanttChart; adapter and cellWidth depend on this
        // field being set.
        ganttChart = parent as GanttChart
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        columnOffsets.clear()
        // Row tops accumulate in ascending row order: heights of 30 and 24 give tops of 0 and 30.
        var acumulativeHeight =  0
        (columnWidths.keyIterator()).forEach { row ->
            columnOffsets.put(row, acumulativeHeight)
            acumulativeHeight += columnWidths.get(row)
        }

        offsetsByRow.clear()

        for (i in 0 until childCount) {
            val c = getChildAt(i)
            val p = c.layoutParams as GanttChart.GridLayoutParams

            val column = p.column
            val row = p.row

            // Shifts the cell left to its period start: with cellWidth 40, column 10 and
            // startOffset 7, left is 120.
            val horizontalOffset =  (column * cellWidth) - (rowTypeIndex.startOffset(row, column) * cellWidth)

            offsetsByRow.getOrPut(row) { SparseIntArray() }.put(column, horizontalOffset)
        }

        stickyViews.clear()

        // Remember the first child of each date cell and where its root view ends
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            val p = c.layoutParams as DateLayoutParams

            val rowIndex = p.row
            if (!stickyViews.containsKey(rowIndex))
                stickyViews[rowIndex] = hashMapOf()

            val t = (c as? ViewGroup)?.getChildAt(0)
            // Right edge of the cell minus the inner child's width; 0 when the cell is not a
            // ViewGroup.
            val endOfRootView = if (t != null) c.x + c.width - t.width else 0f

            // A later child with the same row and startOffset overwrites the earlier entry.
            stickyViews[rowIndex]!![p.startOffset] = StickyViewParams(
                    stickyView = t,
                    endOfRootView = endOfRootView
            )
        }

        for (i in 0 until childCount) {
            val c = getChildAt(i)
            val p = c.layoutParams as GanttChart.GridLayoutParams
            val column = p.column
            val row = p.row

            val top = (columnOffsets.get(row))
            // The second loop already filled offsetsByRow for every child's row, so the !! holds
            // here.
            val left = offsetsByRow.get(row)!!.get(column)

            c.layout(
                    left,
                    top,
                    left + (rowTypeIndex.periodLength(row, column) * cellWidth),
                    top + columnWidths.get(row)
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        measurer.accumulateMaxSizes(this, null, columnWidths)

        val desiredHeight = totalHeight

        // Width comes from the spec as given; height is capped at the sum of the row heights.
        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec),
            min(View.MeasureSpec.getSize(heightMeasureSpec), desiredHeight)
        )
    }

    private val totalHeight: Int
        get() = measurer.sumSizes(columnWidths)

    private val cellWidth get() = ganttChart.cellWidth

    fun setDataRowTypes(dateRowTypes: SortedSet<RowType>) {
        // Replacing the index drops its now value, so the starting date is applied again; cached
        // views keep their old keys.
        rowTypeIndex = DateTableConfigState.StateFactory.create(dateRowTypes)
        rowTypeIndex.now = startingPointDate
    }

    fun setStickyCellAtRows(rows: Set<Int>) {
        stickyRows.apply {
            clear()
            addAll(rows)
        }

        requestLayout()
    }

    /**
     * Grid params extended with the period offsets set in getDateCellViewHolder.
     */
    class DateLayoutParams : GanttChart.GridLayoutParams {

        constructor(layoutParams: ViewGroup.LayoutParams) : super(layoutParams)

        var startOffset = 0
        var endOffset = 0
    }
}
