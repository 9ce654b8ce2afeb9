/*
 * Supplies the Gantt chart with its views for a schedule of Staff rows: the corner title in full
 * and minimized form, a sticky column showing each row's Staff entry, a date header per day, and a
 * grid cell per row and day. Create methods inflate layouts or bindings. Bind methods pass the
 * date, cell bars or Staff straight to the matching view holder. Both titles read the size of
 * rows, so they show the count of the list most recently assigned.
 */
package ru.zalvitia.smartstaff.ui.common

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.customview.icganttchart.CellBar
import ru.zalvitia.smartstaff.customview.icganttchart.GanttChartAdapter
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.databinding.ItemGanttCellBinding
import ru.zalvitia.smartstaff.databinding.ItemGanttStickyColumnBinding
import timeline.Row
import java.util.Date

/**
 * The click callback is not used here; it is passed to every StickyColumnViewHolder this adapter
 * creates.
 */
class AppGanttAdapter(
    val onStaffClickListener: (Staff) -> Unit
) : GanttChartAdapter<DayOfMonthViewHolder, StickyColumnViewHolder, CellViewHolder, Staff>() {

    //#region GanttChart
    override var rows: List<Row<Staff>> = emptyList()
        set(value) {
            field = value
        }
    //#endregion

    override val stickyColumnCount: Int get() {
        return 1
    }

    override fun onBindMinimizedTitleView(view: View) {
        view.findViewById<TextView>(R.id.minimizedTitleTextView).text =
            rows.size.toString()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindTitleView(view: View, position: Int) {
        // The text is the label, a space, then the row count, so twelve rows give the label
        // followed by " 12"; position is ignored.
        view.findViewById<TextView>(R.id.businessCalendarTitleTextView).text = view.resources.getString(
            R.string.app_gantt_adapter_title) + " " + rows.size
    }

    override fun onCreateMinimizedTitleView(parent: ViewGroup): View {
        return parent.inflateLayout(R.layout.item_gantt_corner_title_minimized)
    }

    override fun onCreateTitleView(parent: ViewGroup, position: Int): View {
        return parent.inflateLayout(R.layout.item_gantt_corner_title)
    }

    override fun onBindCellViewHolder(
        holder: CellViewHolder,
        row: Int,
        date: Date,
        cellData: List<CellBar>
    ) {
        // The row index is not needed, because the cell's look depends only on date and cellData.
        holder.bind(date, cellData)
    }

    override fun onBindDateViewHolder(holder: DayOfMonthViewHolder, date: Date) {
        holder.bind(date)
    }

    override fun onBindStickyColumnViewHolder(holder: StickyColumnViewHolder, data: Staff) {
        holder.bind(data)
    }

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val cellElementGridBinding: ItemGanttCellBinding =
            parent.inflateBinding(ItemGanttCellBinding::inflate)
        return CellViewHolder(cellElementGridBinding)
    }

    override fun onCreateDateViewHolder(parent: ViewGroup, viewType: Int): DayOfMonthViewHolder {
        return DayOfMonthViewHolder.create(parent)
    }

    override fun onCreateStickyColumnViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickyColumnViewHolder {
        val stickyColumnBinding: ItemGanttStickyColumnBinding = parent.inflateBinding(
            ItemGanttStickyColumnBinding::inflate)
        // The minimized form is a plain layout, inflated alongside the full binding so that one
        // holder owns both.
        val minimizedView: View = parent.inflateLayout(R.layout.item_gantt_sticky_column_minimized)

        return StickyColumnViewHolder(
            stickyColumnBinding,
            minimizedView,
            onStaffClickListener
        )
    }
}
