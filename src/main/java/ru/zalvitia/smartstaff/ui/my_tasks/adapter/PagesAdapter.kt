/*
 * Drives the outer list of task pages. Each page's pageType chooses its view holder, both kinds
 * inflate the same item_tasks_list layout, and every inner list shares one recycled view pool.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.my_tasks.model.PagePresentationModel
import ru.zalvitia.smartstaff.utils.PagingDiffCallback

class PagesAdapter : ListAdapter<PagePresentationModel, RecyclerView.ViewHolder>(
    PagingDiffCallback()
) {

    private val childRecycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * The view type is the enum ordinal, which onCreateViewHolder maps back with
     * values()[viewType]; for example FINISHED is 1 and maps back to FINISHED.
     */
    override fun getItemViewType(position: Int) = getItem(position).pageType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item.pageType) {
            // The casts rely on the holder having been created for this item's view type.
            PageViewType.ACTIVE -> (holder as PageActiveTasksViewHolder).bind(item)
            PageViewType.FINISHED -> (holder as PageFinishedTasksViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v = parent.inflateLayout(R.layout.item_tasks_list)
        return when (PageViewType.values()[viewType]) {
            PageViewType.ACTIVE -> PageActiveTasksViewHolder(childRecycledViewPool, v)
            PageViewType.FINISHED -> PageFinishedTasksViewHolder(childRecycledViewPool, v)
        }
    }
}
