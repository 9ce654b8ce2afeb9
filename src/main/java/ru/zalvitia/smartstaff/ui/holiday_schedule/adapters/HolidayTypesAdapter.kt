/*
 * Feeds a list of holiday legend entries to a RecyclerView, one row per entry, creating rows
 * through HolidayTypeViweHolder.create and binding them by position.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.ui.holiday_schedule.models.HolidayLegendItem

class HolidayTypesAdapter: RecyclerView.Adapter<HolidayTypeViweHolder>() {

    private var holidayTypes = listOf<HolidayLegendItem>()

    override fun getItemCount(): Int {
        return holidayTypes.size
    }

    override fun onBindViewHolder(holder: HolidayTypeViweHolder, position: Int) {
        holder.bind(holidayTypes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidayTypeViweHolder {
        return HolidayTypeViweHolder.create(parent)
    }

    /**
     * Stores the given list reference without copying it. notifyDataSetChanged then redraws every
     * row, because no per-item difference is computed.
     */
    fun updateItems(holidayTypes: List<HolidayLegendItem>){
        this.holidayTypes = holidayTypes
        notifyDataSetChanged()
    }
}
