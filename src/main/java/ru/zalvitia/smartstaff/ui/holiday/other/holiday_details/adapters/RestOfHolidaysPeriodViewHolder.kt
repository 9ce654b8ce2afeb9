/*
 * Shows one holiday period row: the start and end dates, the holiday type, a card tinted by the
 * sign of the day count, and a pluralized day count. The companion create inflates the binding in
 * the parent, and bind fills every view from one HolidayPeriodItem.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemHolidayDetailsPeriodsBinding
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayDetailsRepository
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem
import kotlin.math.roundToInt

class RestOfHolidaysPeriodViewHolder(
    private val binding: ItemHolidayDetailsPeriodsBinding
) : RecyclerView.ViewHolder(binding.root) {
    
    private val resources = itemView.resources
    
    companion object {
        
        fun create(parent: ViewGroup): RestOfHolidaysPeriodViewHolder {
            val binding = parent.inflateBinding(ItemHolidayDetailsPeriodsBinding::inflate)
            return RestOfHolidaysPeriodViewHolder(binding)
        }
    }
    
    @SuppressLint("SetTextI18n")
    fun bind(holidayPeriods: HolidayPeriodItem) {
        // The truncated whole count picks only the card color, while the float keeps fractions for
        // the displayed text and its plural form.
        val wholeDays = holidayPeriods.interval.days.toInt()
        val days = holidayPeriods.interval.days.toFloat()
        val startDate = holidayPeriods.dateStart.formatDate()
        val endDate = holidayPeriods.dateEnd.formatDate()
        
        binding.periodsTextView.text = "$startDate - $endDate"
        
        val holidayType = holidayPeriods.type.name
        
        // Types listed in BASE_HOLIDAY_TYPES get a word appended after the name; any other type
        // shows its name alone.
        binding.holidayTypeTextView.text =
            if (holidayType in HolidayDetailsRepository.BASE_HOLIDAY_TYPES) "$holidayType отпуск" else holidayType
        
        // Positive counts use the primary color, zero uses silver chalice and negative uses
        // orange; these three cases cover every Int, so the dark fallback is never taken.
        val color = when {
            wholeDays > 0 -> R.color.colorPrimary
            wholeDays == 0 -> R.color.silver_chalice
            wholeDays < 0 -> R.color.orange
            else -> R.color.dark
        }.let { resources.getColor(it, itemView.context.theme) }
        
        binding.daysCardView.setCardBackgroundColor(color)
        
        // Plural quantity is picked from the last digit, with 11-14 taking the many form; fractional values are shown with up to two decimals
        binding.daysTextView.text = resources.getQuantityString(
            R.plurals.number_days_float, when (val remainder = days % 10) {
                // For example, 21 has remainder 1 and gives quantity 1, 11 gives 10, and 1.5 has
                // remainder 1.5 in the 1-5 range and gives 2.
                1.0f -> if (days % 100 == 11.0f) 10 else 1
                else -> if (remainder > 1.0f && remainder < 5.0f && days % 100 !in setOf(12.0f, 13.0f, 14.0f)) 2 else 10
            }, if (days.toInt().toFloat() == days) {
                days.toInt().toString()
            } else {
                val multiplier = 100
                // Rounds to hundredths, then rebuilds the float: 2.5 becomes 250, then integer
                // part 2 plus fraction 0.5, shown as "2.5". Negative values keep their sign in
                // both parts.
                val roundedValue = (days * multiplier).roundToInt()
                
                val integerPart = (roundedValue / multiplier).toFloat()
                val fractionalPart = (roundedValue % multiplier).toFloat() / multiplier
                
                (integerPart + fractionalPart).toString()
            }
        )
    }
}
