/*
 * Common base for chart item view holders, exposing the item's root view as containerView.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.chart_view_holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ChartViewHolder(val containerView: View) :
    RecyclerView.ViewHolder(containerView)
