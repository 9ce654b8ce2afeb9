/*
 * A single shared row shown when no task matches; as an object it always equals itself in both
 * diff checks.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model.task

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

object TaskNotFoundPresentationModel : ITaskPresentationModel() {

	override val viewType: Int = R.layout.item_task_not_found

	override fun areItemsTheSame(item: DiffableItem): Boolean =
		(item is TaskNotFoundPresentationModel)
}
