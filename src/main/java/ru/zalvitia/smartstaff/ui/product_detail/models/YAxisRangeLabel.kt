/*
 * Pairs a y-axis label text with its value and range.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models

data class YAxisRangeLabel(
    val label: String,
    val value: Float,
    val range: ClosedRange<Float>
)
