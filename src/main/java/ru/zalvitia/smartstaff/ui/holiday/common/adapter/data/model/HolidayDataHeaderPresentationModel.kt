/*
 * Header row of the holiday data list, drawn with the item_holiday_data_header layout.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder

data class HolidayDataHeaderPresentationModel(
    val id: String,
    val text: TextHolder
) : IHolidayDataItemPresentationModel {
    override val viewType: Int = R.layout.item_holiday_data_header
    override fun areItemsTheSame(item: DiffableItem): Boolean {
        // Identity is full equality, so changed header text counts as a new item.
        return item is HolidayDataHeaderPresentationModel && this == item
    }
}
