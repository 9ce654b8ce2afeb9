/*
 * Lists calendar months in a RecyclerView, creating a CalendarViewHolder for each item from
 * item_calendar and handing it both click callbacks. Items are diffed by EqualityDiffCallback when
 * a new list is submitted.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.renlelin.OnDayClickListener
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

class CalendarsAdapter(
    private val onDayClickListener: OnDayClickListener,
    private val onMonthInfoItemClick: (MonthInfoParamPresentationModel.ParamId) -> Unit,
) : ListAdapter<CalendarPresentationModel, CalendarViewHolder>(EqualityDiffCallback()) {

    /**
     * Every holder created here shares the same two listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        return CalendarViewHolder(
            onDayClickListener,
            onMonthInfoItemClick,
            parent.inflateLayout(R.layout.item_calendar)
        )
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Each time a holder is attached, including a recycled holder shown again on scroll, its month
     * info list scrolls back to the first item.
     */
    override fun onViewAttachedToWindow(holder: CalendarViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }
}
