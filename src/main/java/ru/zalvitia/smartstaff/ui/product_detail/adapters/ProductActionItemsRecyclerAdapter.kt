/*
 * Shows a list of action items, each drawn by a holder matched to the item's subtype. The item
 * subtype maps to a view type number, and onCreateViewHolder maps that number back to a layout and
 * a holder. onBindViewHolder then casts the item to the same subtype. Each bind also passes
 * whether the row is last, so the holder can hide its divider. Only simple rows receive the click
 * callback.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.product_detail.models.ActionItem

class ProductActionItemsRecyclerAdapter(
    private val onActionItemClicked: (ActionItem) -> Unit
): RecyclerView.Adapter<ProductActionItemViewHolder>() {

    /**
     * Replaced as a whole by updateActionItems, which keeps a reference to the caller's list.
     */
    private var actionItems: List<ActionItem> = ArrayList()
    private val adapterCount: Int
        get() = actionItems.size

    override fun getItemCount(): Int = actionItems.size

    override fun getItemViewType(position: Int): Int {
        // Because this when has no else branch, these two cases cover every ActionItem.
        return when (actionItems[position]) {
            is ActionItem.Simple -> TYPE_SIMPLE
            is ActionItem.EmployeeCount -> TYPE_EMPLOYEE_COUNT
        }
    }

    fun updateActionItems(actionItems: List<ActionItem>) {
        this.actionItems = actionItems
        // Full refresh with no per-item diffing, so every visible row binds again.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProductActionItemViewHolder, position: Int) {
        when (holder) {
            is SimpleActionViewHolder -> holder.bind(actionItems[position] as ActionItem.Simple, position + 1 == adapterCount)
            is EmployeeCountActionViewHolder -> holder.bind(actionItems[position] as ActionItem.EmployeeCount, position + 1 == adapterCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductActionItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_SIMPLE -> inflater.inflate(R.layout.item_product_information, parent, false)
                .let { v -> SimpleActionViewHolder(v, onActionItemClicked) }
            TYPE_EMPLOYEE_COUNT -> inflater.inflate(R.layout.item_product_information_colleagues, parent, false)
                .let { v -> EmployeeCountActionViewHolder(v) }
            else -> throw IllegalStateException()
        }
    }

    companion object {

        private const val TYPE_SIMPLE = 0
        private const val TYPE_EMPLOYEE_COUNT = 1
    }
}
