/*
 * Binds one calendar month item: a CalendarView showing the month's periods and marked days, plus
 * a nested list of month info parameters. The listeners and the nested adapter are set up once in
 * init. After that, bind only pushes a model's data into the same views, so a recycled holder
 * reuses them. The owning adapter calls onViewAttachedToWindow to reset the nested list's scroll.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemCalendarBinding
import ru.zalvitia.smartstaff.customview.calendar.CalendarView
import app.renlelin.OnDayClickListener
import java.util.GregorianCalendar
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SpacingDecoration
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel

class CalendarViewHolder(
    onDayClickListener: OnDayClickListener,
    onMonthInfoItemClick: (MonthInfoParamPresentationModel.ParamId) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    val binding = ItemCalendarBinding.bind(view)

    /**
     * This is read on each access and depends on init having set a MonthInfoAdapter; if no adapter
     * is set, requireNotNull throws.
     */
    private val adapter get() = requireNotNull(binding.monthInfoRecyclerView.adapter) as MonthInfoAdapter

    init {
        binding.apply {
            (calendarView as CalendarView).setOnDayClickListener(onDayClickListener)
            monthInfoRecyclerView.addItemDecoration(SpacingDecoration(4.dpToPx()))
            monthInfoRecyclerView.adapter = MonthInfoAdapter(onMonthInfoItemClick)
        }
    }

    fun bind(model: CalendarPresentationModel) {
        binding.apply {
            monthTextView.text = model.monthName
            (calendarView as CalendarView).apply {
                // The month starts on day 1 in UTC, and model.month goes to GregorianCalendar
                // unchanged, so it is zero-based (0 is January).
                this.month = GregorianCalendar(model.year, model.month, 1).also {
                    it.timeZone = TimeZoneUtil.getUtcTimeZone()
                }
                setPeriods(model.periods)
                setRedDays(model.redDays)
                setWeekendDays(model.weekendDays)
                setUnavailableDays(model.unavailableDays)
                setCurrentDay(model.currentDay)
                // updateDays runs after every setter, so it sees the whole new model.
                updateDays()
            }
            adapter.submitList(model.monthInfo)
        }
    }

    fun onViewAttachedToWindow() {
        binding.monthInfoRecyclerView.scrollToPosition(0)
    }
}
