/*
 * Renders the rows of a salary breakdown list, with one view holder subclass per row kind. Each
 * subclass wraps a generated view binding, and each data-bearing subclass has a bind method for
 * its matching SalaryContentItem kind. The sealed base caches the row view's Resources so
 * subclasses can format strings and read dimensions. GeneralDataViewHolder shows three ruble
 * amounts and then draws them as a three-slice pie chart with a total beneath it.
 */
package ru.zalvitia.smartstaff.ui.salary.adapters

import android.content.res.Resources
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupBoldDividerBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupContentBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupGeneralDataBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupThinDividerBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupTimeSheetBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupTitleBinding

import app.chart.PieDataItem

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatGroupedNumber
import ru.zalvitia.smartstaff.core.utils.formatRubles
import ru.zalvitia.smartstaff.ui.salary.model.SalaryContentItem

/**
 * resources is read once, when the holder is built, from the inflated root view that every
 * subclass passes in.
 */
sealed class SalaryGroupViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    val resources: Resources = containerView.resources

    class TitleViewHolder(private val binding: ItemSalaryGroupTitleBinding) : SalaryGroupViewHolder(binding.root) {

        fun bind(titleItem: SalaryContentItem.Group) {
            binding.textView.text = titleItem.name
        }
    }

    class ContentViewHolder(private val binding: ItemSalaryGroupContentBinding) : SalaryGroupViewHolder(binding.root) {

        fun bind(content: SalaryContentItem.Content) {
            with(binding) {
                nameView.text = content.name
                // toInt() drops any fraction before the digits are grouped, and the ruble sign
                // follows after a space.
                amountView.text = formatGroupedNumber(content.amount.toInt().toString()) + " \u20bd"
            }
        }
    }

    class TimeSheetViewHolder(private val binding: ItemSalaryGroupTimeSheetBinding) : SalaryGroupViewHolder(binding.root) {

        fun bind(timeSheet: SalaryContentItem.TimeSheet) {
            with(binding) {
                daysWorkedView.text = resources.getString(R.string.salary_days_worked, timeSheet.days)
                allWorkDaysView.text = resources.getString(R.string.salary_all_days, timeSheet.allWorkDays)
                // Converting allWorkDays to Double keeps the division fractional: 15 of 20 days
                // gives 0.75 * 100 = 75. If allWorkDays is 0, Kotlin's Double.toInt turns NaN into
                // 0 and infinity into Int.MAX_VALUE.
                progressView.progress = (timeSheet.days / timeSheet.allWorkDays.toDouble() * 100).toInt()
            }
        }
    }

    class GeneralDataViewHolder(private val binding: ItemSalaryGroupGeneralDataBinding) : SalaryGroupViewHolder(binding.root) {

        fun bind(generalData: SalaryContentItem.GeneralData) {
            with(binding) {
                payoffView.text = formatRubles(generalData.payoff)
                withheldView.text = formatRubles(generalData.withheld)
                feeView.text = formatRubles(generalData.fee)
                // The slice order (withheld, fee, payoff) pairs by index with the red, yellow and
                // blue colors in initPieChart. The total shown is payoff minus withheld, so 50000
                // - 6500 gives 43500.
                initPieChart(
                    listOf(
                        generalData.withheld.toFloat(),
                        generalData.fee.toFloat(),
                        generalData.payoff.toFloat()
                    ),
                    generalData.payoff - generalData.withheld
                )
            }
        }

        /**
         * values must hold at least three entries, because indices 0 to 2 are read directly. Each
         * slice takes the first color of its pair as its main color and again as its shadow color.
         */
        private fun initPieChart(values: List<Float>, totalPayment: Int) {
            val mainColors = listOf(
                R.color.pie_chart_red_1 to R.color.pie_chart_red_2,
                R.color.pie_chart_yellow_1 to R.color.pie_chart_yellow_2,
                R.color.pie_chart_blue_1 to R.color.pie_chart_blue_2
            ).map {
                // Each resource pair is resolved to color ints through the row's context, so
                // theme-dependent colors are applied.
                ContextCompat.getColor(containerView.context, it.first) to
                        ContextCompat.getColor(containerView.context, it.second)
            }

            val shadowSize = resources.getDimension(R.dimen.pie_chart_shadow_size)

            // Every slice gets the same shadow radius and 0f for both unnamed positional
            // arguments.
            val pieChartItems = setOf(
                PieDataItem(
                    value = values[0],
                    color = mainColors[0].first, secondColor = mainColors[0].second,
                    shadowRadius = shadowSize,
                    0f, 0f,
                    shadowColor = mainColors[0].first
                ),

                PieDataItem(
                    value = values[1],
                    color = mainColors[1].first, secondColor = mainColors[1].second,
                    shadowRadius = shadowSize,
                    0f, 0f,
                    shadowColor = mainColors[1].first
                ),

                PieDataItem(
                    value = values[2],
                    color = mainColors[2].first, secondColor = mainColors[2].second,
                    shadowRadius = shadowSize,
                    0f, 0f,
                    shadowColor = mainColors[2].first
                )
            )

            val lineWidth = resources.getDimension(R.dimen.pie_chart_salary_line_width)
            with(binding) {
                pieChart.lineWidth = lineWidth
                pieChart.pieDataItems = pieChartItems.toList()
                // The chart is redrawn after its line width and data are replaced, so the new
                // slices are painted.
                pieChart.invalidate()
                total.text = formatRubles(totalPayment)
            }
        }
    }

    /**
     * Divider rows carry no data and need no bind; the layout alone is shown.
     */
    class ThinDivider(binding: ItemSalaryGroupThinDividerBinding) : SalaryGroupViewHolder(binding.root)

    class BoldDivider(binding: ItemSalaryGroupBoldDividerBinding) : SalaryGroupViewHolder(binding.root)
}
