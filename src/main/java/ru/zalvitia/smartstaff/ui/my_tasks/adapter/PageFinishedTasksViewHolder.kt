/*
 * Builds the inner list for the finished-tasks page. Unlike the active page, it adds a section
 * divider tied to date rows with a 64 dp left inset, spaces only date rows and sets no bottom
 * padding. bind hands the page's tasks to the TasksAdapter installed in init.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.binding.DualRecyclerBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.ui.itemdecoration.LayoutSpacingItemDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.ui.my_tasks.model.PagePresentationModel

class PageFinishedTasksViewHolder(
    private val viewPool: RecyclerView.RecycledViewPool,
    view: View
) : RecyclerView.ViewHolder(view) {

    private val binding = DualRecyclerBinding.bind(view)

    init {
        binding.recyclerView.apply {
            setRecycledViewPool(viewPool)
            swapAdapter(TasksAdapter(), false)

            setAdapter(TasksAdapter())

            addItemDecoration(
                SectionDividerDecoration(
                    context = binding.root.context,
                    leftInset = dpToPx(64),
                    viewType = R.layout.item_task_date
                )
            )

            addItemDecoration(
                LayoutSpacingItemDecoration(
                    mapOf(
                        R.layout.item_task_date to Rect(
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(8),
                        )
                    )
                )
            )
        }
    }

    /**
     * Throws IllegalArgumentException if the inner adapter is missing or is not a TasksAdapter;
     * init installs one, so this holds after construction.
     */
    private fun getAdapter() = requireNotNull(binding.recyclerView.adapter as? TasksAdapter)

    fun bind(model: PagePresentationModel) {
        getAdapter().submitList(model.tasks)
    }
}
