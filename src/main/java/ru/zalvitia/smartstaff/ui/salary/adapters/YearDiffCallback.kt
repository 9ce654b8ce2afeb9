package ru.zalvitia.smartstaff.ui.salary.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Years are plain values: the same year is the same item with the same content.
 */
class YearDiffCallback : DiffUtil.ItemCallback<Int>() {
    override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
}
