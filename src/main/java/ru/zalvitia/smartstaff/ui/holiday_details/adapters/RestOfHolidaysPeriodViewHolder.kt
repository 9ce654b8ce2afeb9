/*
 * Renders one holiday period row: a start and end date range, a holiday type label, and a colored
 * badge showing the day count with its plural form. bind reads the interval's days twice. The
 * truncated integer picks the badge color. The float gives both the plural quantity from multiCase
 * and the displayed number from daysToString.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R.id as ViewIds
import com.google.android.material.card.MaterialCardView
import com.google.firebase.messaging.MessagingAnalytics
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.repositories.HolidayDetailsRepository
import ru.zalvitia.smartstaff.ui.holiday_details.models.HolidayPeriodItem
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout
import kotlin.math.roundToInt

class RestOfHolidaysPeriodViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val resources = itemView.resources

    @SuppressLint("SetTextI18n")
    fun bind(holidayPeriods: HolidayPeriodItem) {
        // Truncation goes toward zero, so 0.5 and -0.5 both give 0 and such rows get the silver
        // color.
        val wholeDays = holidayPeriods.interval.days.toInt()
        val days = holidayPeriods.interval.days.toFloat()

        val dateStart = MessagingAnalytics.q0(holidayPeriods.getDateStart())
        val dateEnd = MessagingAnalytics.q0(holidayPeriods.getDateEnd())

        containerView.findViewById<TextView>(ViewIds.periodsTextView).text ="$dateStart - $dateEnd"

        // A type whose name is in BASE_HOLIDAY_TYPES gets a suffix word after its name; any other
        // name is shown unchanged.
        holidayPeriods.type.let { type ->
            containerView.findViewById<TextView>(ViewIds.holidayTypeTextView).text = if (HolidayDetailsRepository.BASE_HOLIDAY_TYPES.contains(type.name)) {
                "${type.name} отпуск"
            } else {
                type.name
            }
        }

        val daysColorResource = when {
            wholeDays > 0 -> R.color.colorPrimary
            wholeDays == 0 -> R.color.silver_chalice
            wholeDays < 0 -> R.color.orange
            else -> R.color.dark
        }
        val color = resources.getColor(daysColorResource, itemView.context.theme)

        containerView.findViewById<MaterialCardView>(ViewIds.daysCardView).setCardBackgroundColor(color)
        // The plural resource receives the quantity from multiCase and the formatted count as its
        // format argument.
        containerView.findViewById<TextView>(ViewIds.daysTextView).text = resources.getQuantityString(R.plurals.number_days_float, days.multiCase(),days.daysToString())
    }

    // Plural quantity for the day count: 1 -> one, 2..4 -> few, otherwise many
    private fun Float.multiCase(): Int {
        val remainder = this % 10
        val remainderOfHundred = this % 100
        return when {
            // This check runs first, so 12 or 112 give 10 even though their last digit is 2.
            remainderOfHundred >= 11.0F && remainderOfHundred < 15.0F -> 10
            // This compares floats exactly: 21.0 gives 1, but 21.5 leaves remainder 1.5 and falls
            // to the next branch, giving 2.
            remainder == 1.0F -> 1
            remainder > 1.0F && remainder < 5.0F -> 2
            else -> 10
        }
    }

    // Whole numbers without a fraction, otherwise rounded to two decimals
    private fun Float.daysToString(): String {
        val whole = toInt()
        // A value with no fraction, such as 3.0, returns "3" and skips the rounding.
        if (whole.toFloat() == this) return whole.toString()
        var multiplier = 1
        // After two multiplications by ten, multiplier is 100.
        repeat(2) { multiplier *= 10 }
        // For example, 3.456 scales to 346, and 46 / 100 = 0.46 plus 3 gives 3.46.
        val scaled = (this * multiplier.toFloat()).roundToInt()
        return (scaled % multiplier / multiplier.toFloat() + (scaled / multiplier).toFloat()).toString()
    }

    companion object {
        fun create(parent: ViewGroup) = RestOfHolidaysPeriodViewHolder(parent.inflateLayout(R.layout.item_holiday_details_periods))
    }
}
