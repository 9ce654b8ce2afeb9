/*
 * A list row that shows a date header; diffing treats two rows as the same item when their dates
 * are equal.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model.task

import java.util.Date

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

data class DatePresentationModel(
	val date: Date
) : ITaskPresentationModel() {

	override val viewType: Int = R.layout.item_task_date

	override fun areItemsTheSame(item: DiffableItem): Boolean =
		(item is DatePresentationModel) && (date == item.date)
}
