/*
 * Binds one product chart item, made up of a titled grouped bar chart, a legend and a quarter
 * picker. bind stores the quarter list, applies the shared chart style, installs a
 * RoundedBarChartRenderer and shows the quarter held in selectedQuarter. Tapping a quarter calls
 * onQuarterSelected, which rebinds from the same stored list. For the chosen quarter, bindLegend
 * fills the legend and summary row. bindChartData then sets the axis ranges, computes bar widths
 * and an x position for every bar in each group, and either hands the data to the chart or hides
 * it.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import ru.zalvitia.smartstaff.databinding.ItemProductBarChartBinding

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import com.github.mikephil.charting.data.BarData

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.product_detail.adapters.LegendRecyclerAdapter
import ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.ChooseQuarterAdapter
import ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.RoundedBarChartRenderer
import ru.zalvitia.smartstaff.ui.product_detail.models.ChartPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterChartData
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber

class BarChartViewHolder(private val binding: ItemProductBarChartBinding) :
    ChartViewHolder(binding.root) {
    private val context = binding.root.context
    private val resources = binding.root.resources

    /**
     * Survives across bind calls, so a reused holder shows the quarter last picked instead of
     * going back to ONE.
     */
    private var selectedQuarter = QuarterNumber.ONE

    /**
     * Replaced on each bind and read by onQuarterSelected. A pick made before the first bind
     * searches an empty list and hides the chart.
     */
    private var quarterChartDataList: List<QuarterChartData> = emptyList()

    init {
        binding.recyclerViewLegend.apply {
            adapter = LegendRecyclerAdapter()
            layoutManager = FlexboxLayoutManager(this@BarChartViewHolder.context).apply {
                flexDirection = FlexDirection.ROW
                // The setter calls requestLayout only when the value actually changes.
                justifyContent = JustifyContent.FLEX_START
            }
        }

        binding.recyclerViewChooseQuarter.apply {
            adapter = ChooseQuarterAdapter(::onQuarterSelected)
            layoutManager =
                LinearLayoutManager(
                    this@BarChartViewHolder.context, LinearLayoutManager.HORIZONTAL, false
                )
        }
    }

    private fun bindChartData(quarterChartData: QuarterChartData) {
        val actualColumnValues = quarterChartData.yValues
        val xAxisColumnLabels = quarterChartData.columnLabels
        val yAxisBaseLines = quarterChartData.yAxisRangeLabels
        val actualData = quarterChartData.chartData

        // Any empty list, or chart data that is not BarData, takes the else branch. It clears the
        // chart and makes it INVISIBLE, so the item keeps its space.
        if (actualColumnValues.isNotEmpty() &&
            xAxisColumnLabels.isNotEmpty() &&
            yAxisBaseLines.isNotEmpty() &&
            actualData is BarData) {

            val minYAxisValue = quarterChartData.minYAxisValue
            val maxYAxisValue = quarterChartData.maxYAxisValue

            binding.chartBalanceLimit.axisLeft.setYAxisLabels(
                minYAxisValue, maxYAxisValue, yAxisBaseLines
            )

            binding.chartBalanceLimit.xAxis.setBarXAxisLabels(xAxisColumnLabels)

            val xAxis = binding.chartBalanceLimit.xAxis
            // Read after setBarXAxisLabels, which sets mAxisMinimum to 0 and mAxisMaximum to the label count. With 4
            // labels the width is 4, barSpace is 0.08 and barWidth is 0.26.
            val maxXAxisValue = xAxis.mAxisMaximum
            val xAxisWidth = maxXAxisValue - xAxis.mAxisMinimum
            val barSpace = xAxisWidth * 0.02f
            val barWidth = xAxisWidth * 0.065f

            val groupSpacesCount = actualData.dataSetCount
            val barsCount = actualData.entryCount / groupSpacesCount

            // With two data sets of four entries on a width of 4, barsCount is 4, groupSpace is 4
            // - 0.34 * 8 = 1.28 and groupSpacePerBar is 0.32. groupWidth below then comes to 0.34
            // * 2 + 0.32 = 1.0, one x unit per label.
            val groupSpace = xAxisWidth - ((barSpace + barWidth) * actualData.entryCount)
            val groupSpacePerBar = groupSpace / barsCount

            actualData.barWidth = barWidth

            actualData.apply {
                // With fewer than two data sets the exception leaves bind instead of hiding the
                // chart.
                if (dataSets.size <= 1) {
                    throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
                } else {
                    var left = 0f
                    // The group count follows the entry count of maxEntryCountSet. A data set with fewer
                    // entries keeps its slot but has nothing placed in it.
                    val barsCount = maxEntryCountSet!!.entryCount
                    val halfSpace = groupSpacePerBar / 2f
                    val barSpaceHalf = barSpace / 2f
                    val barWidthHalf = actualData.barWidth / 2f

                    val groupWidth = (actualData.barWidth + barSpace) * actualData.dataSets.size + groupSpacePerBar

                    // Place the bars of all data sets side by side within each group
                    for (i in 0 until barsCount) {
                        // In the example above, the first group starts at left 0 and x starts at
                        // 0.16. The first set's entry lands at 0.33, the second's at 0.67, and the
                        // group ends at 1.0, which becomes the next group's left.
                        var x = left + halfSpace

                        for (dataSet in actualData.dataSets) {

                            x += barSpaceHalf
                            x += barWidthHalf

                            if (i < dataSet.entryCount) {
                                val entry = dataSet.getEntryForIndex(i)
                                entry?.x = x
                            }

                            x += barWidthHalf
                            x += barSpaceHalf
                        }

                        x += halfSpace
                        // The sum above equals groupWidth apart from float rounding.
                        // Adding the difference keeps that drift from building up across groups.
                        val drift = groupWidth - (x - left)
                        if (drift > 0f || drift < 0f) x += drift

                        left = x
                    }
                    // Recomputes the data's min and max, which depend on the entry x values just
                    // changed.
                    notifyDataChanged()
                }
            }

            binding.chartBalanceLimit.data = actualData

            binding.chartBalanceLimit.visibility = View.VISIBLE
        } else {
            binding.chartBalanceLimit.data = null
            binding.chartBalanceLimit.visibility = View.INVISIBLE
        }
    }

    /**
     * Pushes the quarter's legend items into the adapter set in init. The summary texts and
     * progress below come from constants, not from quarterChartData.
     */
    private fun bindLegend(quarterChartData: QuarterChartData) {
        val legendItems = quarterChartData.legendItems

        (binding.recyclerViewLegend.adapter as LegendRecyclerAdapter)
            .updateLegendItems(legendItems)

        binding.chartBalanceFactLabel.text =
            resources.getString(R.string.product_detail_charts_actual_number, 80)
        binding.chartBalanceFactDimension.text =
            resources.getString(R.string.product_detail_charts_limit_number, 180)

        // 80 / 180 * 100 = 44.4, which toInt truncates to 44.
        binding.progressBar.progress = (80.toDouble() / 180.toDouble() * 100).toInt()
    }

    private fun bindQuarterData(
        quarterChartDataList: List<QuarterChartData>,
        quarterNumber: QuarterNumber
    ) {
        // The first entry with a matching number wins. With no match the chart is hidden while the
        // legend keeps its earlier items.
        val selectedData = quarterChartDataList.firstOrNull { quarterChartData ->
            quarterChartData.number == quarterNumber
        }

        if (selectedData != null) {
            bindLegend(selectedData)

            bindChartData(selectedData)
        } else {
            hideChart()
        }
    }

    private fun hideChart() {
        binding.chartBalanceLimit.data = null
        binding.chartBalanceLimit.visibility = View.INVISIBLE
    }

    private fun onQuarterSelected(quarterNumber: QuarterNumber) {
        selectedQuarter = quarterNumber
        bindQuarterData(quarterChartDataList, quarterNumber)
    }

    fun bind(chartGeneral: ChartPresentationModel) {
        quarterChartDataList = chartGeneral.quarterChartDataList

        binding.itemProductBarChartHeader.text = chartGeneral.title

        binding.chartBalanceLimit.apply {

            setBaseChartStyle()

            // A new renderer replaces the chart's renderer on every bind, before bindQuarterData
            // sets data. The chart then builds its bar buffers for this renderer when the data
            // arrives.
            renderer = RoundedBarChartRenderer(
                this, animator, viewPortHandler
            )
        }

        bindQuarterData(quarterChartDataList, selectedQuarter)
    }
}
