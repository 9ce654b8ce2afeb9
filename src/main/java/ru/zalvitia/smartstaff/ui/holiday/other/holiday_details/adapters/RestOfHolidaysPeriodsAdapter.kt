/*
 * Lists holiday periods, one RestOfHolidaysPeriodViewHolder per HolidayPeriodItem. submitList
 * swaps in a new list and redraws every row. Positions index straight into whatever list was last
 * submitted.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem

class RestOfHolidaysPeriodsAdapter : RecyclerView.Adapter<RestOfHolidaysPeriodViewHolder>() {
    
    /**
     * Starts empty, so the list shows no rows until submitList is called.
     */
    private var holidayPeriods: List<HolidayPeriodItem> = emptyList()
    
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(holidayPeriods: List<HolidayPeriodItem>) {
        this.holidayPeriods = holidayPeriods
        // Every row is rebound with no diffing, because the whole list reference is replaced.
        notifyDataSetChanged()
    }
    
    override fun getItemCount(): Int = holidayPeriods.size
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestOfHolidaysPeriodViewHolder =
        RestOfHolidaysPeriodViewHolder.create(parent)
    
    /**
     * The position must be within the current list, which holds as long as notifyDataSetChanged
     * follows every replacement.
     */
    override fun onBindViewHolder(holder: RestOfHolidaysPeriodViewHolder, position: Int) =
        holder.bind(holidayPeriods[position])
}
