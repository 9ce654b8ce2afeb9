/*
 * Builds and fills the header for one day with the day of month and a short weekday name. It
 * applies the same weekend or weekday background drawables as CellViewHolder, so a header matches
 * the cells below it.
 */
package ru.zalvitia.smartstaff.ui.common

import android.text.format.DateFormat
import android.view.ViewGroup
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.customview.icganttchart.GanttChart
import ru.zalvitia.smartstaff.databinding.ItemGanttDayOfMonthBinding

class DayOfMonthViewHolder(private val binding: ItemGanttDayOfMonthBinding) : GanttChart.DateViewHolder(binding.root) {

    fun bind(date: Date) {
        // "dd" pads single-digit days, so the 5th shows as 05.
        binding.dayOfMonthTextView.text = DateFormat.format("dd", date)

        binding.dayOfWeekTextView.text = DateFormat.format("EEE", date)

        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        val dayOfTheWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
        // Sunday is 1 and Saturday 7 in Calendar, which is the same weekend test CellViewHolder
        // uses.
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
    }

    companion object {
        /**
         * AppGanttAdapter creates its date holders through this method, which inflates the item
         * binding against parent.
         */
        fun create(parent: ViewGroup): DayOfMonthViewHolder {
            return DayOfMonthViewHolder(
                parent.inflateBinding(ItemGanttDayOfMonthBinding::inflate)
            )
        }
    }
}
