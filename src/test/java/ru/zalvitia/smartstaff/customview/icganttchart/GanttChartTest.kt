/*
 * Builds a GanttChart over a five-day span with one row holding one bar, and checks what the chart
 * binds. The sticky column shows the row's title, the main table gets one cell per date, and each
 * cell receives the CellBar list for its day. NameAdapter records those lists by column, since a
 * cell's bar state is only visible through them.
 */
package ru.zalvitia.smartstaff.customview.icganttchart

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import timeline.Bar
import timeline.Row

@RunWith(AppTestRunner::class)
class GanttChartTest {

    class NameAdapter(override val rows: List<Row<String>>) :
        GanttChartAdapter<GanttChart.DateViewHolder, GanttChart.StickyColumnViewHolder, GanttChart.CellViewHolder, String>() {
        /**
         * Keyed by the column in the bound view's GanttChart.LayoutParams; a later bind of the
         * same column overwrites the entry.
         */
        val cellBars = mutableMapOf<Int, List<CellBar>>()
        override val stickyColumnCount get() = 1
        /**
         * Every view is 40 by 48, matching the cell size set on the chart.
         */
        private fun cell(parent: ViewGroup) = TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(40, 48) }
        override fun onBindTitleView(view: View, i: Int) {}
        override fun onBindStickyColumnViewHolder(viewHolder: GanttChart.StickyColumnViewHolder, columnData: String) {
            (viewHolder.view as TextView).text = columnData
        }
        override fun onBindDateViewHolder(viewHolder: GanttChart.DateViewHolder, date: Date) {}
        override fun onBindCellViewHolder(viewHolder: GanttChart.CellViewHolder, row: Int, date: Date, cellData: List<CellBar>) {
            cellBars[(viewHolder.view.layoutParams as GanttChart.LayoutParams).column] = cellData
        }
        override fun onCreateTitleView(parent: ViewGroup, i: Int) = null
        override fun onCreateStickyColumnViewHolder(parent: ViewGroup, index: Int) = GanttChart.StickyColumnViewHolder(cell(parent))
        override fun onCreateDateViewHolder(parent: ViewGroup, index: Int) = GanttChart.DateViewHolder(cell(parent))
        override fun onCreateCellViewHolder(parent: ViewGroup, index: Int) = GanttChart.CellViewHolder(cell(parent))
    }

    @Test
    fun chartShowsTheRowTitleAndADayCellPerDateWithItsBarState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val today = Date()
        val day = 86_400_000L
        // The bar runs from day 1 to day 3 after today.
        val adapter = NameAdapter(listOf(Row("Ivanov", listOf(Bar<Unit>(Date(today.time + day), Date(today.time + 3 * day))))))
        // Limits from today to day 4 give 5 dates in columns 0 to 4. Column 0 precedes the bar and
        // gets no bars, column 1 is its START, 2 its MIDDLE and 3 its END.
        adapter.setDateLimits(today, Date(today.time + 4 * day))
        val chart = GanttChart(activity).apply {
            setCellWidth(40)
            setCellHeight(48)
            setAdapter(adapter)
        }
        activity.setContentView(chart)
        // Runs what is queued on the main looper, so the tables are filled before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ivanov", (chart.stickyColumnTable.getChildAt(0) as TextView).text.toString())
        assertEquals(5, chart.mainTable.childCount)
        assertEquals(emptyList<CellBar>(), adapter.cellBars[0])
        assertEquals(CellBar.State.START, adapter.cellBars[1]?.single()?.state)
        assertEquals(CellBar.State.MIDDLE, adapter.cellBars[2]?.single()?.state)
        assertEquals(CellBar.State.END, adapter.cellBars[3]?.single()?.state)
    }
}
