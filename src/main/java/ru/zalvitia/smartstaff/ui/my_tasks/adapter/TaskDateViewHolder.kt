/*
 * Binds a date header row in the task list, whose root view is itself the TextView. bind formats
 * the model's date with UiUtils and the view's resources and stores the following item's view
 * type.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TaskDateBinding
import ru.zalvitia.smartstaff.core.ui.itemdecoration.NextViewTypeProvider
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.DatePresentationModel
import util.UiUtils

internal class TaskDateViewHolder(view: View): RecyclerView.ViewHolder(view), NextViewTypeProvider {

    /**
     * The same view fills both the text slot and the root slot.
     */
    private val binding = TaskDateBinding(
        view as TextView,
        view,
    )

    private var model: DatePresentationModel? = null

    override var nextViewType: Int? = null
        private set

    fun bind(model: DatePresentationModel, nextViewType: Int?) {
        this.model = model
        this.nextViewType = nextViewType

        binding.dateText.text = UiUtils.formatDate(binding.rootView.resources, model.date)
    }

}
