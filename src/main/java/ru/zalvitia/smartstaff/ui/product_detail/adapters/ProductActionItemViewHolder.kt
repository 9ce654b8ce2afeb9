/*
 * Shared sealed base for the two holder types that the product action adapter creates.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

sealed class ProductActionItemViewHolder(
    open val containerView: View
) : RecyclerView.ViewHolder(containerView)
