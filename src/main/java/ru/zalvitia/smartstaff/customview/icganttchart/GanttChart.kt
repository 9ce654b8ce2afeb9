/*
 * Lays out four child tables as a grid: the corner title at top left, the date header across the
 * top, the sticky row titles down the left and the cell grid filling the rest, each sized in
 * onMeasure and placed in onLayout. The adapter supplies rows, bars and views; populate asks the
 * tables for holders in the visible column and row window and has the adapter bind only the views
 * it newly adds. Populate runs once from the first measure after an adapter is set, then on each
 * emission of updateLayoutFlow while the chart is attached. Display settings are kept in fields so
 * resetTables can rebuild the tables with them.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Gantt chart: a corner title, a date header, a sticky column of row titles and the cell grid.
 * The adapter supplies rows and views; only the cells in view are created, again after each scroll.
 */
class GanttChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * Type parameters are fixed by an unchecked cast in setAdapter, so any adapter can be set
     * while populate calls it with these holder types.
     */
    private var ganttAdapter: GanttChartAdapter<DateViewHolder, StickyColumnViewHolder, CellViewHolder, Any?>? = null
    val adapter get() = ganttAdapter

    /**
     * Becomes true after the first populate from onMeasure; later measures only size the tables.
     */
    var initialized = false
    var momentumShiftX = 0
    var momentumShiftY = 0
    /**
     * One slot with DROP_OLDEST means tryEmit never fails and a burst of requests collapses into
     * at most one pending populate; with no replay, emissions made while no collector runs, as
     * when detached, are lost.
     */
    val updateLayoutFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Zero until set; populate does nothing while either size is zero or less.
     */
    private var cellWidthPx = 0
    private var cellHeightPx = 0
    val cellWidth get() = cellWidthPx
    val cellHeight get() = cellHeightPx

    lateinit var mainTable: MainTable
        private set
    lateinit var dateTable: DateTable
        private set
    lateinit var stickyColumnTable: StickyColumnTable
        private set
    internal lateinit var titleTable: TitleTable
        private set

    /**
     * Kept so resetTables can give fresh tables the same settings; sortedSetOf orders the row
     * types by their enum order and drops duplicates.
     */
    private var dateRowTypes = sortedSetOf(RowType.DAY_OF_MONTH)
    private var startingPointDate = Date()
    private var stickyColumnBackgroundColor: Int? = null
    private var cornerBackgroundColor: Int? = null
    private var stickyColumnElevation = 0f
    private var stickyMinimized = false
    private var scope: CoroutineScope? = null

    /** True while no sticky column width animation runs. */
    val isStickyColumnIdle: Boolean
        get() = stickyColumnTable.animators.isEmpty()

    /**
     * Builds the tables at once so the lateinit tables exist before any setter touches them.
     */
    init {
        resetTables()
    }

    fun setAdapter(adapter: GanttChartAdapter<*, *, *, *>) {
        @Suppress("UNCHECKED_CAST")
        ganttAdapter = adapter as GanttChartAdapter<DateViewHolder, StickyColumnViewHolder, CellViewHolder, Any?>
        // The adapter gets this chart before it is notified, and the layout request lets the next
        // measure run the first populate while initialized is still false.
        adapter.setGanttChart(this)
        adapter.notifyDataSetChanged()
        requestLayout()
    }

    fun setCellWidth(width: Int) {
        cellWidthPx = width
    }

    fun setCellHeight(height: Int) {
        cellHeightPx = height
    }

    fun setDataRowTypes(vararg rowTypes: RowType) {
        dateRowTypes = sortedSetOf(*rowTypes)
        dateTable.setDataRowTypes(dateRowTypes)
    }

    fun setStartingPointDate(date: Date) {
        startingPointDate = date
        dateTable.startingPointDate = date
    }

    fun setStickyColumnBackgroundColor(color: Int) {
        stickyColumnBackgroundColor = color
        stickyColumnTable.setBackgroundColor(color)
    }

    fun setCornerBackgroundColor(color: Int) {
        cornerBackgroundColor = color
        titleTable.setBackgroundColor(color)
    }

    fun setStickyColumnElevation(elevation: Float) {
        stickyColumnElevation = elevation
        stickyColumnTable.elevation = elevation
        titleTable.elevation = elevation
    }

    /** Drops every table with its cached views and builds empty ones with the stored settings. */
    fun resetTables() {
        // Removing the old tables drops their cached views, and the folded state is cleared to
        // match the new, unfolded tables.
        removeAllViews()
        stickyMinimized = false
        mainTable = MainTable(context)
        dateTable = DateTable(context).apply {
            setDataRowTypes(dateRowTypes)
            startingPointDate = this@GanttChart.startingPointDate
        }
        stickyColumnTable = StickyColumnTable(context).apply {
            stickyColumnBackgroundColor?.let(::setBackgroundColor)
            elevation = stickyColumnElevation
        }
        titleTable = TitleTable(context).apply {
            cornerBackgroundColor?.let(::setBackgroundColor)
            elevation = stickyColumnElevation
        }
        // Children draw in the order they are added, so later tables draw over earlier ones where
        // they overlap.
        addView(mainTable)
        addView(dateTable)
        addView(stickyColumnTable)
        addView(titleTable)
    }

    /** A horizontal fling towards later dates folds the sticky column; one back unfolds it. */
    fun onFling(velocityX: Float) {
        // Slow flings in either direction change nothing; a negative velocity folds, and a fling
        // that matches the current state starts no animation.
        if (abs(velocityX) < MIN_FLING_VELOCITY) return
        val minimize = velocityX < 0
        if (minimize == stickyMinimized) return
        stickyMinimized = minimize
        stickyColumnTable.animateStickyColumns(minimize)
        titleTable.animateWidth(minimize)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh scope for each attach runs on the main thread, so populate touches views there;
        // SupervisorJob keeps a failing child from cancelling the scope, and detaching cancels the
        // collector.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob()).apply {
            launch { updateLayoutFlow.collect { populate(mainTable.width, mainTable.height) } }
        }
    }

    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    /**
     * The column of the adapter's first date, or 0 without one.
     */
    private val minColumn get() = ganttAdapter?.minDate?.let(dateTable::columnOf) ?: 0
    /**
     * Without a last date the range spans one chart width of columns: width 1000, cell 100 and
     * minColumn 0 give 10; coerceAtLeast keeps a zero cell width from dividing by zero.
     */
    private val maxColumn get() = ganttAdapter?.maxDate?.let(dateTable::columnOf) ?: (minColumn + width / cellWidth.coerceAtLeast(1))

    /** Creates, adds and binds the title, date, sticky and grid views in the given window. */
    private fun populate(gridWidth: Int, gridHeight: Int) {
        val adapter = ganttAdapter ?: return
        if (cellWidth <= 0 || cellHeight <= 0 || !isAttachedToWindow) return
        // floorDiv rounds down for negative scroll: scrollX -50 with cell 100 gives column -1, not
        // 0. The extra column covers partly shown cells at both edges: grid 350, cell 100 and
        // first column 2 give last column 6.
        val firstColumn = maxOf(minColumn, Math.floorDiv(mainTable.scrollX, cellWidth))
        val lastColumn = minOf(maxColumn, firstColumn + gridWidth / cellWidth + 1)
        // With no rows lastRow is -1 and the row loop is empty.
        val firstRow = maxOf(0, mainTable.scrollY / cellHeight)
        val lastRow = minOf(adapter.rowCount - 1, firstRow + gridHeight / cellHeight + 1)

        titleTable.obtainTitleView(0, stickyMinimized)?.let { view ->
            if (addIfDetached(titleTable, view)) adapter.bindTitleView(view, 0)
        }
        titleTable.obtainMinimizedTitleView(stickyMinimized)?.let { view ->
            if (addIfDetached(titleTable, view)) adapter.bindMinimizedTitleView(view)
        }
        // Every header row is filled across the same column window as the grid.
        for (row in 0 until dateTable.stickyRowCount) {
            for (column in firstColumn..lastColumn) {
                val holder = dateTable.getDateCellViewHolder(row, column) ?: continue
                if (addIfDetached(dateTable, holder.view)) adapter.bindDateViewHolder(holder, dateTable.dateAt(column))
            }
        }
        for (row in firstRow..lastRow) {
            val rowData = adapter.rows[row]
            for (column in 0 until adapter.stickyColumnCount) {
                val holder = stickyColumnTable.getOrCreateStickyViewHolder(row, column, stickyMinimized) ?: continue
                // The second view is added alongside, but binding depends only on whether the main
                // view was newly added.
                holder.minimizedView?.let { addIfDetached(stickyColumnTable, it) }
                if (addIfDetached(stickyColumnTable, holder.view)) adapter.bindStickyColumnViewHolder(holder, rowData.columns)
            }
            // A bar covers the columns from its start date to its end date, both included.
            val barColumns = rowData.bars.map { dateTable.columnOf(it.startDate) to dateTable.columnOf(it.endDate) }
            for (column in firstColumn..lastColumn) {
                val holder = mainTable.getCellViewHolder(row, column) ?: continue
                if (!addIfDetached(mainTable, holder.view)) continue
                // A cell gets one CellBar for each bar covering its column, in bar order: a bar
                // over columns 3 to 5 gives START at 3, MIDDLE at 4 and END at 5, and one with
                // equal ends gives SINGLE. A bar whose end column comes before its start covers no
                // cell.
                val cellData = rowData.bars.indices.filter { column in barColumns[it].first..barColumns[it].second }.map {
                    val (start, end) = barColumns[it]
                    val state = when {
                        start == end -> CellBar.State.SINGLE
                        column == start -> CellBar.State.START
                        column == end -> CellBar.State.END
                        else -> CellBar.State.MIDDLE
                    }
                    CellBar(rowData.bars[it].value, state)
                }
                adapter.bindCellViewHolder(holder, row, dateTable.dateAt(column), cellData)
            }
        }
    }

    /**
     * True only when the view exists, had no parent and is added now; callers bind just in that
     * case, so views already shown are not bound again.
     */
    private fun addIfDetached(table: ViewGroup, view: View?): Boolean {
        if (view == null || view.parent != null) return false
        table.addView(view)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Runs the first populate with the full chart size, before the tables are measured.
        if (!initialized && ganttAdapter != null && isAttachedToWindow) {
            populate(width, height)
            initialized = true
        }
        // The header is measured first with free height to learn its height; the sticky column
        // then gets the rest below it, and the header is measured again, narrowed by the sticky
        // width. The grid and title then get exact sizes from these two.
        dateTable.measure(exactly(width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
        val dateHeight = dateTable.measuredHeight
        stickyColumnTable.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), exactly(height - dateHeight))
        val stickyWidth = stickyColumnTable.measuredWidth
        dateTable.measure(exactly(width - stickyWidth), exactly(dateHeight))
        mainTable.measure(exactly(width - stickyWidth), exactly(height - dateHeight))
        titleTable.measure(exactly(stickyWidth), exactly(dateHeight))
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val stickyWidth = stickyColumnTable.measuredWidth
        val dateHeight = dateTable.measuredHeight
        titleTable.layout(0, 0, stickyWidth, dateHeight)
        dateTable.layout(stickyWidth, 0, r - l, dateHeight)
        stickyColumnTable.layout(0, dateHeight, stickyWidth, b - t)
        mainTable.layout(stickyWidth, dateHeight, r - l, b - t)
        // Horizontal bounds reach the end of the last column: minColumn 0, maxColumn 9 and cell
        // 100 give 0 to 1000; content height is the row count times the cell height.
        val minX = minColumn * cellWidth
        val maxX = (maxColumn + 1) * cellWidth
        val contentHeight = (ganttAdapter?.rowCount ?: 0) * cellHeight
        mainTable.setScrollBounds(minX, maxX, contentHeight)
        dateTable.setScrollBounds(minX, maxX, dateHeight)
        stickyColumnTable.setScrollBounds(0, stickyWidth, contentHeight)
    }

    /**
     * Negative sizes, as for a chart shorter than its header, become 0.
     */
    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size.coerceAtLeast(0), MeasureSpec.EXACTLY)

    open class LayoutParams(source: ViewGroup.LayoutParams) : ViewGroup.LayoutParams(source) {
        var row = 0
        var column = 0
    }

    open class GridLayoutParams(source: ViewGroup.LayoutParams) : LayoutParams(source)

    open class DateViewHolder(val view: View)

    open class CellViewHolder(val view: View)

    /**
     * minimizedView is optional and is added to the sticky table beside view; populate binds the
     * holder only through view.
     */
    open class StickyColumnViewHolder(val view: View, val minimizedView: View? = null)

    companion object {
        private const val MIN_FLING_VELOCITY = 500f
    }
}
