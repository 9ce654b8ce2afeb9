/*
 * Lets DiffUtil compare SalaryMonthItem lists, matching rows by year and month number and
 * detecting changes by equality.
 */
package ru.zalvitia.smartstaff.ui.salary.adapters

import androidx.recyclerview.widget.DiffUtil

import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

class SalaryItemDiffCallback : DiffUtil.ItemCallback<SalaryMonthItem>() {

    override fun areItemsTheSame(oldItem: SalaryMonthItem, newItem: SalaryMonthItem): Boolean {
        return oldItem.year == newItem.year &&
                oldItem.monthNumber == newItem.monthNumber
    }

    override fun areContentsTheSame(oldItem: SalaryMonthItem, newItem: SalaryMonthItem): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: SalaryMonthItem, newItem: SalaryMonthItem): Any? {
        // Returns a true payload whenever the private-data visibility flag differs, even if other
        // fields changed too. Otherwise it returns null, meaning no payload.
        return if (oldItem.isShownPrivateData != newItem.isShownPrivateData) true else null
    }
}
