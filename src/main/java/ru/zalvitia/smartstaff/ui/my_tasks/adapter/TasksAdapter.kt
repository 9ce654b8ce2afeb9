/*
 * Shows one mixed list of task rows, day headers, an empty-list placeholder and a not-found row in
 * a RecyclerView. Each item's viewType serves as the RecyclerView view type and also as the layout
 * resource that onCreateViewHolder inflates, so the models' viewType values and the layout ids
 * listed there must match. Both bind overloads lead into onBind, which casts the holder by the
 * item's class and gives most rows the view type of their next neighbour.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.DatePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.EmptyTaskListPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.ITaskPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskActivePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskFinishedPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskNotFoundPresentationModel
import ru.zalvitia.smartstaff.utils.PagingDiffCallback

class TasksAdapter :
    ListAdapter<ITaskPresentationModel, RecyclerView.ViewHolder>(PagingDiffCallback()) {

    /**
     * The returned value is a layout resource id, and any id not listed in onCreateViewHolder
     * makes holder creation throw.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position).viewType

    private fun onBind(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // View type of the item that follows the bound one
        val previousItem = currentList.getOrNull(position + 1)?.viewType
        // The casts assume the holder was created from this item's viewType; a model whose
        // viewType names a different layout would fail with ClassCastException.
        when (val item = getItem(position)) {
            is TaskActivePresentationModel -> (holder as TaskActiveViewHolder).bind(item, previousItem, payloads)
            is TaskFinishedPresentationModel -> (holder as TaskFinishedViewHolder).bind(item, previousItem)
            is DatePresentationModel -> (holder as TaskDateViewHolder).bind(item, previousItem)
            is EmptyTaskListPresentationModel -> (holder as EmptyTasksListViewHolder).bind(item)
            // Matched as a single value rather than by type; its holder is never bound.
            TaskNotFoundPresentationModel -> Unit
        }
    }

    /**
     * Passes an empty payload list, which stands for a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBind(
        holder = holder,
        position = position,
        payloads = emptyList(),
    )

    /**
     * Only active rows use these payloads; the other row types rebind without them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) = onBind(
        holder = holder,
        position = position,
        payloads = payloads,
    )


    /**
     * An unknown id throws IllegalStateException, and no fallback holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.inflateLayout(viewType)
        return when (viewType) {
            R.layout.item_task_active -> TaskActiveViewHolder(inflater)
            R.layout.item_task_finished -> TaskFinishedViewHolder(inflater)
            R.layout.item_task_date -> TaskDateViewHolder(inflater)
            R.layout.item_task_empty_list -> EmptyTasksListViewHolder(inflater)
            R.layout.item_task_not_found -> TaskNotFoundViewHolder(inflater)
            else -> throw IllegalStateException("Unknown ViewHolder type")
        }
    }
}
