/*
 * Contract for holiday data rows: a layout-based view type, plus diffing that by default compares
 * contents with data-class equality.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

interface IHolidayDataItemPresentationModel : DiffableItem {

	val viewType: Int

	override fun areItemsTheSame(item: DiffableItem): Boolean
	override fun areContentsTheSame(item: DiffableItem) = this == item
}
