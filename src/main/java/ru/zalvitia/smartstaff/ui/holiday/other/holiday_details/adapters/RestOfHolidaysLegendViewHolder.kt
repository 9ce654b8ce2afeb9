/*
 * Shows one legend row of the holiday pie chart: a card tinted with the entry's color, its day
 * count and its holiday type label. The companion create inflates the row binding inside the
 * parent, and bind then fills the views from one PieChartHoliday.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemHolidayDetailsTypeLegendBinding
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.PieChartHoliday

class RestOfHolidaysLegendViewHolder(
    private val binding: ItemHolidayDetailsTypeLegendBinding
) : RecyclerView.ViewHolder(binding.root) {
    
    /**
     * Resources and theme are looked up once per holder and reused on every bind.
     */
    private val resources = itemView.resources
    
    private val theme = itemView.context.theme
    
    companion object {
        
        fun create(parent: ViewGroup): RestOfHolidaysLegendViewHolder {
            val binding = parent.inflateBinding(ItemHolidayDetailsTypeLegendBinding::inflate)
            return RestOfHolidaysLegendViewHolder(binding)
        }
    }
    
    fun bind(pieChartHoliday: PieChartHoliday) {
        // Only the first entry of colors is used, resolved against the item's theme.
        val color = resources.getColor(pieChartHoliday.colors.first, theme)
        
        binding.legendDaysCardView.setCardBackgroundColor(color)
        // toInt drops any fractional part, so 3.7 days would show as 3.
        binding.legendDaysTextView.text = pieChartHoliday.days.toInt().toString()
        binding.legendHolidayTypeTextView.text = pieChartHoliday.holidayType
    }
}
