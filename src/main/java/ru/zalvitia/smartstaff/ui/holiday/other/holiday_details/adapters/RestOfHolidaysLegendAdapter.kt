package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import ru.zalvitia.smartstaff.utils.EqualityDiffCallback
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.PieChartHoliday

/**
 * Legend rows for pie-chart slices. EqualityDiffCallback decides which rows changed when a new
 * list is submitted.
 */
class RestOfHolidaysLegendAdapter : ListAdapter<PieChartHoliday, RestOfHolidaysLegendViewHolder>(
    EqualityDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RestOfHolidaysLegendViewHolder.create(parent)

    override fun onBindViewHolder(holder: RestOfHolidaysLegendViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
