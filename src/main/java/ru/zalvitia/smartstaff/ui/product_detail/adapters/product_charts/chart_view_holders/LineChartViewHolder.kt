package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders

import ru.zalvitia.smartstaff.databinding.ItemProductLineChartBinding
import ru.zalvitia.smartstaff.ui.product_detail.models.ChartPresentationModel

/**
 * A chart of type "line": its header only, since the chart stand-in draws bars alone.
 */
class LineChartViewHolder(private val binding: ItemProductLineChartBinding) :
    ChartViewHolder(binding.root) {

    fun bind(chart: ChartPresentationModel) {
        binding.itemProductLineChartHeader.text = chart.title
    }
}
