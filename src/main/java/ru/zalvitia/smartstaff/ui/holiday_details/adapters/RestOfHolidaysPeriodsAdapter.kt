/*
 * Shows HolidayPeriodItem rows, one RestOfHolidaysPeriodViewHolder per period, from the list last
 * passed to submitList.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.ui.holiday_details.models.HolidayPeriodItem

class RestOfHolidaysPeriodsAdapter : RecyclerView.Adapter<RestOfHolidaysPeriodViewHolder>() {
    private var holidayPeriods: List<HolidayPeriodItem> = emptyList()

    override fun onBindViewHolder(holder: RestOfHolidaysPeriodViewHolder, position: Int) = holder.bind(holidayPeriods[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestOfHolidaysPeriodViewHolder = RestOfHolidaysPeriodViewHolder.create(parent)

    override fun getItemCount(): Int = holidayPeriods.count()

    /**
     * The new list replaces the old one without diffing, and notifyDataSetChanged then rebinds
     * every visible row.
     */
    fun submitList(holidayPeriods: List<HolidayPeriodItem>) {
        this.holidayPeriods = holidayPeriods
        notifyDataSetChanged()
    }
}
