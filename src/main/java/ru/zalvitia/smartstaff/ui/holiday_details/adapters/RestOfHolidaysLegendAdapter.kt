/*
 * Displays pie-chart legend entries, with one RestOfHolidaysLegendViewHolder per PieChartHoliday
 * in the list handed to submitList.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import ru.zalvitia.smartstaff.utils.EqualityDiffCallback
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.PieChartHoliday

class RestOfHolidaysLegendAdapter : ListAdapter<PieChartHoliday, RestOfHolidaysLegendViewHolder>(EqualityDiffCallback()) {
    /**
     * Each row is bound to the entry at its position in the current list.
     */
    override fun onBindViewHolder(holder: RestOfHolidaysLegendViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestOfHolidaysLegendViewHolder = RestOfHolidaysLegendViewHolder.create(parent)
}
