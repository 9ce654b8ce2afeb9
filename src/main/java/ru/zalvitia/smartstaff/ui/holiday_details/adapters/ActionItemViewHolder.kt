/*
 * Renders one action row with a title and a value. Each text is either used as is or formatted
 * from a string resource, and the value is also tinted with a color resource. The adapter gets
 * holders from create, which inflates the standard action layout, and then calls bind for each
 * position.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R.id as ViewIds
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout

class ActionItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val context: Context = itemView.context

    /**
     * Every bind sets the title, the value and the value color again, so a recycled row never
     * keeps text or tint from its previous item.
     */
    fun bind(actionItem: ActionItem) = actionItem.run {
        // Without titlePayload the resource is used plainly; otherwise the payload fills the
        // resource's format argument.
        if (titlePayload == null) context.getString(titleResId).apply { containerView.findViewById<TextView>(ViewIds.standardTitleTextView).text = this }
        else context.getString(titleResId, titlePayload).apply { containerView.findViewById<TextView>(ViewIds.standardTitleTextView).text = this }

        // Without valueResId the payload is shown directly; with it, the payload becomes the
        // format argument of that resource.
        if (valueResId == null) containerView.findViewById<TextView>(ViewIds.numberTextView).text = valuePayload
        else context.getString(valueResId, valuePayload).apply { containerView.findViewById<TextView>(ViewIds.numberTextView).text = this }

        containerView.findViewById<TextView>(ViewIds.numberTextView).setTextColor(context.getColor(valueColorResId))
    }

    companion object {
        fun create(parent: ViewGroup) = ActionItemViewHolder(parent.inflateLayout(R.layout.item_action_standard))
    }
}
