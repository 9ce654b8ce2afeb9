/*
 * Draws one legend entry of the holiday pie chart. It shows a colored card, the whole-day count
 * and the holiday type name, taken from a PieChartHoliday.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R.id as ViewIds
import com.google.android.material.card.MaterialCardView
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday_details.PieChartHoliday
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout

class RestOfHolidaysLegendViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Resources and theme are read once per holder, because the item view and its context stay the
     * same while the holder is recycled.
     */
    private val resources = itemView.resources
    private val theme = itemView.context.theme

    fun bind(pieChartHoliday: PieChartHoliday) {
        // colors.first is used as a color resource id and resolved against the holder's theme.
        val color = resources.getColor(pieChartHoliday.colors.first, theme)

        containerView.findViewById<MaterialCardView>(ViewIds.legendDaysCardView).setCardBackgroundColor(color)
        // toInt truncates the count, so 2.7 days is shown as 2.
        containerView.findViewById<TextView>(ViewIds.legendDaysTextView).text = pieChartHoliday.days.toInt().toString()
        containerView.findViewById<TextView>(ViewIds.legendHolidayTypeTextView).text = pieChartHoliday.holidayType
    }

    companion object {
        fun create(parent: ViewGroup) = RestOfHolidaysLegendViewHolder(parent.inflateLayout(R.layout.item_holiday_details_type_legend))
    }
}
