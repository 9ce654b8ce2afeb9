/*
 * Shows one numbered instruction step by writing the step number and its description into the
 * inflated instruction layout.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R.id as ViewIds
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.utils.extensions.inflateLayout

class InstructionStepViewHolder (override val containerView: View): RecyclerView.ViewHolder(containerView),LayoutContainer {

 /**
  * step is displayed exactly as passed, so the caller owns the numbering; InstructionsAdapter
  * passes a 1-based index.
  */
 fun bind(step: Int, text: String) {
    containerView.findViewById<TextView>(ViewIds.stepTextView).text = step.toString()
    containerView.findViewById<TextView>(ViewIds.descriptionTextView).text = text
}

companion object {
     fun create(parent: ViewGroup) = InstructionStepViewHolder(parent.inflateLayout(R.layout.item_holiday_details_instruction))
}
}
