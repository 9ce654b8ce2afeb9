package ru.zalvitia.smartstaff.ui.product_detail.models

/**
 * One product chart: its title, its type and the data of each quarter.
 */
data class ChartPresentationModel(
    val title: String,
    /** "bar" or "line", as the server's chart type gives it. */
    val type: String,
    val quarterChartDataList: List<QuarterChartData>,
)
