package ru.zalvitia.smartstaff.ui.salary.adapters

import androidx.recyclerview.widget.DiffUtil

import ru.zalvitia.smartstaff.ui.salary.model.SalaryContentItem

/**
 * Salary rows carry no id, so a row is the same row only when it is equal.
 */
class SalaryContentItemDiffCallback : DiffUtil.ItemCallback<SalaryContentItem>() {

    override fun areItemsTheSame(oldItem: SalaryContentItem, newItem: SalaryContentItem): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: SalaryContentItem, newItem: SalaryContentItem): Boolean =
        oldItem == newItem
}
