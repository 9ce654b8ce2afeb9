/*
 * Holds the row that offers adding a member to the topic; a click anywhere on the row invokes the
 * callback given at construction.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintTextRowBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.AddMemberPresentationModel

class AddMemberViewHolder(
    itemView: View,
    private val onAddMemberClick: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The listener is attached once, to itemView, and never reads the bound model.
     */
    private val binding: ConstraintTextRowBinding = ConstraintTextRowBinding.bind(itemView).apply {
        itemView.setClickListenerWithFeedback {
            onAddMemberClick()
        }
    }

    private var model: AddMemberPresentationModel? = null

    fun bind(model: AddMemberPresentationModel) {
        this.model = model
    }
}
