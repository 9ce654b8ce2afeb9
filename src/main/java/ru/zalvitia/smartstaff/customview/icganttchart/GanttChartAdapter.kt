/*
 * Supplies a Gantt chart with its rows, view holders and view types, and lets it be told to
 * rebuild. The chart links itself through setGanttChart. Until that call, notifyDataSetChanged and
 * setStartingPointDate do nothing; after it, they are forwarded to the chart. Each public bind
 * method passes straight to its matching on-method, so subclasses only override the on-methods.
 * The view-type methods return 0 unless overridden, which gives one type per kind of view.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.view.View
import android.view.ViewGroup
import timeline.Row
import java.util.Date

abstract class GanttChartAdapter<DATE_VH : GanttChart.DateViewHolder, STICKY_COL_VH : GanttChart.StickyColumnViewHolder, CELL_VH : GanttChart.CellViewHolder, COLUMN_DATA> {
    /**
     * Stays null until setGanttChart is called, and every call routed to the chart goes through a
     * safe call on it.
     */
    private var ganttChart: GanttChart? = null

    abstract val rows: List<Row<COLUMN_DATA>>

    /**
     * Computed from rows on each read, so it follows whatever list the subclass returns at that
     * moment.
     */
    val rowCount: Int
        get() = rows.size

    open val stickyColumnCount: Int
        get() = 0

    var minDate: Date? = null
    var maxDate: Date? = null

    fun setGanttChart(ganttChart: GanttChart) {
        this.ganttChart = ganttChart
    }

    fun setDateLimits(minDate: Date?, maxDate: Date?) {
        this.minDate = minDate
        this.maxDate = maxDate
    }

    fun notifyDataSetChanged() {
        // Only an initialized chart is reset. Its tables are cleared, the flag is dropped so the
        // next layout rebuilds them, and requestLayout schedules that layout.
        ganttChart?.takeIf { it.initialized }?.let { gantt ->
            gantt.resetTables()
            gantt.initialized = false
            gantt.requestLayout()
        }
    }

    fun setStartingPointDate(date: Date) {
        this.ganttChart?.setStartingPointDate(date)
    }

    open fun getStickyColumnViewType(row: Int, column: Int): Int {
        return 0
    }

    open fun getDateViewType(date: Date, rowType: RowType): Int {
        return 0
    }

    open fun getCellViewType(row: Int, column: Int): Int {
        return 0
    }

    open fun getCornerTitleViewType(column: Int): Int {
        return 0
    }

    fun bindTitleView(title: View, i: Int) {
        return onBindTitleView(title, i)
    }

    abstract fun onBindTitleView(view: View, i: Int)

    fun bindStickyColumnViewHolder(viewHolder: STICKY_COL_VH, field: COLUMN_DATA) {
        return onBindStickyColumnViewHolder(viewHolder, field)
    }

    abstract fun onBindStickyColumnViewHolder(viewHolder: STICKY_COL_VH, columnData: COLUMN_DATA)

    fun bindDateViewHolder(viewHolder: DATE_VH, date: Date) {
        return onBindDateViewHolder(viewHolder, date)
    }

    abstract fun onBindDateViewHolder(viewHolder: DATE_VH, date: Date)

    fun bindCellViewHolder(viewHolder: CELL_VH, row: Int, date: Date, cellData: List<CellBar>) {
        return onBindCellViewHolder(viewHolder, row, date, cellData)
    }

    abstract fun onBindCellViewHolder(viewHolder: CELL_VH, row: Int, date: Date, cellData: List<CellBar>)

    fun bindMinimizedTitleView(minimizedTitleView: View) {
        onBindMinimizedTitleView(minimizedTitleView)
    }

    open fun onCreateMinimizedTitleView(parent: ViewGroup): View? {
        return null // Возвращается null, если не нужен свёрнутый заголовок
    }

    open fun onBindMinimizedTitleView(view: View) {}

    abstract fun onCreateTitleView(parent: ViewGroup, i: Int): View?

    abstract fun onCreateStickyColumnViewHolder(parent: ViewGroup, index: Int): STICKY_COL_VH

    abstract fun onCreateDateViewHolder(parent: ViewGroup, index: Int): DATE_VH

    abstract fun onCreateCellViewHolder(parent: ViewGroup, index: Int): CELL_VH
}
