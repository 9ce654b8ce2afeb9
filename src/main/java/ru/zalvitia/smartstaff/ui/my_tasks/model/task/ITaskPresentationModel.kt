/*
 * The sealed base of every task-list row: subclasses give a layout id as view type and their own
 * identity check.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model.task

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

sealed class ITaskPresentationModel : DiffableItem {

	abstract override fun areItemsTheSame(item: DiffableItem): Boolean

	override fun areContentsTheSame(item: DiffableItem): Boolean =
		this == item

	/**
	 * Never returns null, and each call gives a new object.
	 */
	override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? =
		Any()

	abstract val viewType: Int
}
