package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.binding.TitleSubtitleBinding

import ru.zalvitia.smartstaff.resource_holders.toDrawable
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.EmptyTaskListPresentationModel

class EmptyTasksListViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Title and image both go onto titleText; the image is the top compound drawable, so it
     * sits above the text.
     */
    private val binding = TitleSubtitleBinding.bind(view)

    fun bind(model: EmptyTaskListPresentationModel) = with(binding) {
        titleText.text = model.title.resolve(root.context)
        titleText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            model.image.toDrawable(root.context),
            null,
            null
        )
    }
}
