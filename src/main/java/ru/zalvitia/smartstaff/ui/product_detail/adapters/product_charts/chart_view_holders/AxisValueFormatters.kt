package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders

import com.github.mikephil.charting.formatter.ValueFormatter
import ru.zalvitia.smartstaff.ui.product_detail.models.YAxisRangeLabel

/**
 * Column labels by index: a value in [i, i + 1) shows labels[i]; outside the labels it shows
 * nothing.
 */
class XAxisValueFormatter(private val labels: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String =
        if (value < 0f) "" else labels.getOrNull(value.toInt()) ?: ""
}

/**
 * The label of the first range holding the value, or nothing when no range holds it.
 */
class YAxisValueFormatter(private val rangeLabels: List<YAxisRangeLabel>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String =
        rangeLabels.firstOrNull { value in it.range }?.label ?: ""
}
