package ru.zalvitia.smartstaff.ui.product_detail.models

/**
 * One product chart: its title and the data of each quarter.
 */
data class ChartPresentationModel(
    val title: String,
    val quarterChartDataList: List<QuarterChartData>,
)
