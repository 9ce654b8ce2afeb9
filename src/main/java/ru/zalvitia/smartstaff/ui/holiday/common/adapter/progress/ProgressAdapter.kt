/*
 * Binds the stages, holiday periods and decision buttons of a holiday approval progress list. Each
 * item's viewType serves as both the RecyclerView view type and the layout resource that is
 * inflated. onCreateViewHolder maps that layout to a holder class. Both bind overloads funnel into
 * onBind, which casts the holder to match the item's class. Each holder also receives the view
 * type of the item below it.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.holder.ApproveDeclineButtonsViewHolder
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.holder.HolidayViewHolder
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.holder.TaskViewHolder
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.DecisionButtonsPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.utils.PagingDiffCallback

internal class ProgressAdapter(
    private val onCommentCollapseListener: ((commentAvailable: Boolean) -> Unit)? = null
) : ListAdapter<ProgressItemPresentationModel, RecyclerView.ViewHolder>(PagingDiffCallback()) {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBind(holder, position, payloads)
    }

    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout ID, so it is inflated directly before the holder class
        // is chosen.
        val layout = parent.inflateLayout(viewType)
        return when (viewType) {
            R.layout.item_holiday_plan_task -> TaskViewHolder(layout, onCommentCollapseListener)
            R.layout.item_holiday_plan_period -> HolidayViewHolder(layout)
            R.layout.item_holiday_plan_decision_buttons -> ApproveDeclineButtonsViewHolder(layout)
            else -> throw IllegalStateException("Unknown ViewHolder type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A full bind is a partial bind with no payloads, so both overloads run the same code
        // path.
        onBind(holder, position, emptyList())
    }

    private fun onBind(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // This is null for the last row, because getOrNull returns null at position size. For
        // example, with three items, position 2 looks at index 3 and gets null.
        val nextIndex = currentList.getOrNull(position + 1)?.viewType
        // The casts rely on onCreateViewHolder having paired each model class with its layout.
        // Only the holiday holder receives payloads. An item of any other class is left unbound.
        when (val item = getItem(position)) {
            is ProgressStageItemPresentationModel -> {
                (holder as TaskViewHolder).bind(item, nextIndex)
            }

            is HolidayItemPresentationModel -> {
                (holder as HolidayViewHolder).bind(item, payloads, nextIndex)
            }

            is DecisionButtonsPresentationModel -> {
                (holder as ApproveDeclineButtonsViewHolder).bind(item, nextIndex)
            }
        }
    }
}
