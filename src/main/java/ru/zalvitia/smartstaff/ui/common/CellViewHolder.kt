/*
 * Paints one grid cell of the chart. It uses a lighter background on Saturdays and Sundays and the
 * normal one on other days, and sets a foreground in the colour of an event bar over that day.
 */
package ru.zalvitia.smartstaff.ui.common

import android.graphics.drawable.ColorDrawable
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.customview.icganttchart.CellBar
import ru.zalvitia.smartstaff.customview.icganttchart.GanttChart
import ru.zalvitia.smartstaff.databinding.ItemGanttCellBinding

class CellViewHolder(private val binding: ItemGanttCellBinding) : GanttChart.CellViewHolder(binding.root) {

    /**
     * Only the first bar in cellData sets the colour; an empty list sets the foreground to null,
     * so a reused holder drops an earlier bar.
     */
    fun bind(date: Date, cellData: List<CellBar>) {
        val mDateTime = Calendar.getInstance()
        mDateTime.time = date
        // Calendar numbers Sunday 1 and Saturday 7, so these two values mark the weekend.
        val dayOfTheWeek: Int = mDateTime.get(Calendar.DAY_OF_WEEK)
        if (dayOfTheWeek == 1 || dayOfTheWeek == 7) {
            binding.root.apply {
                setBackgroundResource(R.drawable.bg_holiday_light_cell)
            }
        }
        else {
            binding.root.apply {
                setBackgroundResource(R.drawable.bg_holiday_normal_cell)
            }
        }

        // a cell under an event's bar takes the bar's colour
        binding.root.foreground = cellData.firstOrNull()?.let { ColorDrawable(it.color) }
    }
}
