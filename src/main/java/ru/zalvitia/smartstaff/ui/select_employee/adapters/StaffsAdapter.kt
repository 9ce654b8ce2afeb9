/*
 * Shows a paged list of staff in a RecyclerView, mixing staff rows with a loading row and an error
 * row. Each entry's class picks a view type, and the view type picks the holder. Only staff rows
 * are bound with data. Selection and retry taps go back to the caller through the two constructor
 * lambdas, which default to doing nothing. New lists reach the adapter only through setStaffs.
 */
package ru.zalvitia.smartstaff.ui.select_employee.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerAdapter
import ru.zalvitia.smartstaff.ui.select_employee.models.IStaffItem
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffErrorItem
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffItem
import ru.zalvitia.smartstaff.ui.select_employee.models.StaffLoadingItem

class StaffsAdapter(
    private val onItemSelected: (StaffItem) -> Unit = {},
    private val onRetryRequestPage: () -> Unit = {},
) : PagingRecyclerAdapter<RecyclerView.ViewHolder, IStaffItem>(
    diffUtil = IStaffItem.IStaffItemDiffUtil
) {

    override fun getItemCount(): Int = items.size

    // Ids follow position, so an item that moves in the list gets a new id.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Any other IStaffItem type throws, so a new item kind needs a branch here and in
        // onCreateViewHolder.
        return when (items[position]) {
            is StaffItem -> TYPE_ITEM
            is StaffLoadingItem -> TYPE_LOADING
            is StaffErrorItem -> TYPE_ERROR
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Loading and error rows have nothing to bind.
        if (holder is ColleaguesViewHolder && item is StaffItem) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> ColleaguesViewHolder.create(parent, onItemSelected)
            TYPE_LOADING -> LoadingViewHolder.create(parent)
            TYPE_ERROR -> ErrorViewHolder.create(parent, onRetryRequestPage)
            else -> throw IllegalStateException()
        }
    }

    fun setStaffs(colleagues: List<IStaffItem>) {
        dispatchUpdates(colleagues)
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_ERROR = 2
    }

}
