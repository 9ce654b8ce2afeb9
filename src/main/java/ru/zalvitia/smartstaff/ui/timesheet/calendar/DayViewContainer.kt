package ru.zalvitia.smartstaff.ui.timesheet.calendar

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.ItemTimeSheetDayBinding

/**
 * One day cell of the time sheet: its number, a mark when the day has events, and the selection.
 * Days of the neighbouring months are left blank and do not react to taps.
 */
class DayViewContainer(view: View, private val onDayClick: (CalendarDay) -> Unit) : ViewContainer(view) {

    private val binding = ItemTimeSheetDayBinding.bind(view)
    private var day: CalendarDay? = null

    init {
        view.setOnClickListener { day?.takeIf { it.owner == DayOwner.THIS_MONTH }?.let(onDayClick) }
    }

    fun bind(day: CalendarDay, eventsCount: Int) {
        this.day = day
        val inMonth = day.owner == DayOwner.THIS_MONTH
        binding.dayTextView.text = if (inMonth) day.date.dayOfMonth.toString() else ""
        binding.eventMarkView.isInvisible = !inMonth || eventsCount == 0
    }

    fun setSelectedDay(isSelected: Boolean) {
        val context = binding.root.context
        binding.dayTextView.setBackgroundResource(if (isSelected) R.drawable.bg_time_sheet_selected_day else 0)
        binding.dayTextView.setTextColor(
            ContextCompat.getColor(context, if (isSelected) R.color.textColorWhite else R.color.textColorMain)
        )
    }
}
