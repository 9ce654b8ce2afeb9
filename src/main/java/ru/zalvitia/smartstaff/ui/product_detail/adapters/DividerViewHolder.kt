/*
 * Holder for a divider row in the month list. It has no bind step, so it shows only its inflated
 * layout.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.ViewGroup

import ru.zalvitia.smartstaff.databinding.ItemChooseMonthDividerBinding

import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding

class DividerViewHolder(binding: ItemChooseMonthDividerBinding) :
    BaseSelectMonthViewHolder(binding) {

    companion object {
        /**
         * Passes parent to the inflation extension, so callers need only the parent ViewGroup.
         */
        fun create(parent: ViewGroup): DividerViewHolder =
            DividerViewHolder(parent.inflateBinding(ItemChooseMonthDividerBinding::inflate))
    }
}
