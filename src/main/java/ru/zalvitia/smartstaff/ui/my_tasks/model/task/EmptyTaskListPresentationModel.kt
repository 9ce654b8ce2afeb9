/*
 * A list row shown when the task list is empty, holding a title and an image.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model.task

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

data class EmptyTaskListPresentationModel(
	val title: TextHolder,
	val image: ImageHolder
) : ITaskPresentationModel() {

	override val viewType: Int = R.layout.item_task_empty_list

	/**
	 * Identity uses full data-class equality, so a change to the title or image counts as a
	 * different item, not a content update.
	 */
	override fun areItemsTheSame(item: DiffableItem): Boolean =
		(item is EmptyTaskListPresentationModel) && (this == item)
}
