/*
 * Shared supertype for the month and divider rows, each holder built from its binding's root view.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBinding

abstract class BaseSelectMonthViewHolder(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
