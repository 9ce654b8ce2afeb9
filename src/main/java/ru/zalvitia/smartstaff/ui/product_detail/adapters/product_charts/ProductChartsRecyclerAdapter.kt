/*
 * Lists product charts, picking a line or bar chart layout for each item from the type string in
 * its model. getItemViewType maps that string to a view type constant, onCreateViewHolder inflates
 * the matching binding and holder, and onBindViewHolder passes the model at that position to the
 * holder. Any type other than "line" or "bar" throws IllegalStateException, so the list must hold
 * only these two.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemProductBarChartBinding
import ru.zalvitia.smartstaff.databinding.ItemProductLineChartBinding
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders.BarChartViewHolder
import ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders.ChartViewHolder
import ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders.LineChartViewHolder
import ru.zalvitia.smartstaff.ui.product_detail.models.ChartPresentationModel

class ProductChartsRecyclerAdapter : RecyclerView.Adapter<ChartViewHolder>() {

    /**
     * Starts empty, so nothing is shown until updateCharts is called.
     */
    private var charts: List<ChartPresentationModel> = emptyList()

    override fun getItemCount(): Int = charts.size

    /**
     * Example: models typed line, bar, line give view types 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (charts[position].type) {
            "line" -> LINE_CHART_VIEW_TYPE
            "bar" -> BAR_CHART_VIEW_TYPE
            else -> throw IllegalStateException()
        }
    }

    /**
     * Swaps in the new list and redraws every item; passing an empty list clears the charts.
     */
    fun updateCharts(charts: List<ChartPresentationModel>) {
        this.charts = charts
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChartViewHolder, position: Int) {
        // The holder's type was chosen from this same position's model, so each branch gets a
        // model of its own kind. A ChartViewHolder of any other subclass is left unbound.
        when (holder) {
            is LineChartViewHolder -> holder.bind(charts[position])
            is BarChartViewHolder -> holder.bind(charts[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            LINE_CHART_VIEW_TYPE -> {
                val binding = parent.inflateBinding(ItemProductLineChartBinding::inflate)
                LineChartViewHolder(binding)
            }
            BAR_CHART_VIEW_TYPE -> {
                val binding = parent.inflateBinding(ItemProductBarChartBinding::inflate)
                BarChartViewHolder(binding)
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * These values only need to differ from each other, because getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    companion object {
        private const val LINE_CHART_VIEW_TYPE = 0
        private const val BAR_CHART_VIEW_TYPE = 1
    }
}
