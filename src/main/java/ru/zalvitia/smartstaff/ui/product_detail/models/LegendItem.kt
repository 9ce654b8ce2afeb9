package ru.zalvitia.smartstaff.ui.product_detail.models

/**
 * One entry of a chart legend: a packed ARGB colour and its description.
 */
data class LegendItem(
    val color: Int,
    val description: String,
)
