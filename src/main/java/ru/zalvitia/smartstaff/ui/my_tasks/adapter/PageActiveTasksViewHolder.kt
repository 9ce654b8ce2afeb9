/*
 * Builds the inner list of active tasks for one page of the outer list. The init block wires a
 * shared view pool, a TasksAdapter, two spacing decorations and bottom padding into the inner
 * RecyclerView. bind then hands the page's tasks to that adapter, so it relies on init having
 * installed it.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.graphics.Rect
import android.view.View

import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView

import app.binding.DualRecyclerBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.itemdecoration.LayoutSpacingItemDecoration
import ru.zalvitia.smartstaff.core.ui.itemdecoration.ViewTypeSpacingDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.ui.my_tasks.model.PagePresentationModel

class PageActiveTasksViewHolder(
    private val viewPool: RecyclerView.RecycledViewPool,
    view: View
) : RecyclerView.ViewHolder(view) {

    private val binding = DualRecyclerBinding.bind(view)

    init {
        binding.recyclerView.apply {
            // The pool comes from PagesAdapter, so task rows can be reused by the other page's
            // inner list too.
            setRecycledViewPool(viewPool)
            swapAdapter(TasksAdapter(), false)

            // Rect values are left, top, right, bottom: date rows get 16 dp on three sides and 8
            // dp at the bottom, and active task rows get 16 dp left and right only.
            addItemDecoration(
                LayoutSpacingItemDecoration(
                    mapOf(
                        R.layout.item_task_date to Rect(
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(16),
                            dpToPx(8),
                        ),
                        R.layout.item_task_active to Rect(dpToPx(16), 0, dpToPx(16), 0)
                    )
                )
            )

            // Both map levels are keyed by layout id: active to active maps to 12 dp, while date
            // to active and active to date map to 8 dp.
            addItemDecoration(
                ViewTypeSpacingDecoration(
                    mapOf(
                        R.layout.item_task_date to mapOf(
                            R.layout.item_task_active to dpToPx(8),
                        ),
                        R.layout.item_task_active to mapOf(
                            R.layout.item_task_active to dpToPx(12),
                            R.layout.item_task_date to dpToPx(8),
                        )
                    )
                )
            )

            updatePadding(bottom = dpToPx(16))
        }
    }

    private fun getAdapter() = requireNotNull(binding.recyclerView.adapter as? TasksAdapter)

    fun bind(model: PagePresentationModel) {
        getAdapter().submitList(model.tasks)
    }
}
