/*
 * Holds one quarter's chart state: y-axis labels, named value series, column labels, axis bounds,
 * prepared chart data and legend entries.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models

import com.github.mikephil.charting.data.ChartData

data class QuarterChartData(
    val number: QuarterNumber,
    val yAxisRangeLabels: List<YAxisRangeLabel> = emptyList(),
    val graphs: Map<String, List<Float>> = emptyMap(),
    val columnLabels: List<String> = emptyList(),
    val yValues: List<Float> = emptyList(),
    val minYAxisValue: Float,
    val maxYAxisValue: Float,
    val chartData: ChartData<*>?,
    val legendItems: List<LegendItem>
)
