/*
 * Holder for one month row in a month picker. bind shows the month name from the full uppercase
 * month array and a check mark when the item is selected. Clicking the row sends the item's date
 * to a callback set through onMonthSelected. The callback is read only at click time, so it may be
 * set before or after bind.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

import ru.zalvitia.smartstaff.databinding.ItemChooseMonthCheckMarkBinding

import java.util.Date

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.product_detail.models.select_month.MonthItem

class MonthViewHolder(private val binding: ItemChooseMonthCheckMarkBinding) :
    BaseSelectMonthViewHolder(binding) {

    private val resources: Resources = binding.root.resources
    /**
     * Defaults to a no-op, so clicks before a callback is registered do nothing.
     */
    private var onMonthSelected: (Date) -> Unit = {}

    fun bind(monthItem: MonthItem) {
        val months = resources.getStringArray(R.array.months_full_uppercase)
        // monthNumber is 1-based: monthNumber 3 reads index 2. A value past the array bounds
        // throws.
        binding.monthTextView.text = months[monthItem.monthNumber - 1]

        binding.checkMarkImageView.visibility =
            if (monthItem.isSelected) View.VISIBLE else View.GONE

        // Set again on every bind, so a recycled holder reports the date of its current item.
        itemView.setClickListenerWithFeedback {
            onMonthSelected.invoke(monthItem.date)
        }
    }

    /**
     * Returns the holder itself, so calls can chain, as in create(parent).onMonthSelected { ... }.
     */
    fun onMonthSelected(onMonthSelected: (Date) -> Unit) = apply {
        this.onMonthSelected = onMonthSelected
    }

    companion object {
        fun create(parent: ViewGroup): MonthViewHolder {
            val itemBinding = parent.inflateBinding(ItemChooseMonthCheckMarkBinding::inflate)
            return MonthViewHolder(itemBinding)
        }
    }
}
