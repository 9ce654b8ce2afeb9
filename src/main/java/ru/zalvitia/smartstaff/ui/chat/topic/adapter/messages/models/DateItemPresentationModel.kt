/*
 * Date separator item for the message list. from turns a Date into a day and month-name string
 * using the app resources, and areItemsTheSame compares only that string.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import java.util.Calendar
import java.util.Date

data class DateItemPresentationModel(
    val date: Date,
    val dateString: String
) : MessageAdapterItemPresentationModel() {

    override val viewType = MessagesAdapter.ComplexViewType.DATE

    /**
     * Two date items count as the same item when they show the same day, whichever message's
     * time they carry.
     */
    override fun areItemsTheSame(item: DiffableItem) =
        item is DateItemPresentationModel && item.dateString == dateString

    companion object {
        fun from(date: Date): DateItemPresentationModel {
            // Uses the device's default time zone, so the day shown depends on it.
            val calendar = Calendar.getInstance().apply {
                time = date
            }
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Calendar.MONTH is zero-based, which matches the array index: March gives 2.
            val month = calendar.get(Calendar.MONTH)

            // The year is not part of the string, so the same day and month in different years
            // give equal strings and count as the same item.
            val dateString = with(AppState.applicationResources) {
                val monthString = getStringArray(R.array.months_full_lowercase)[month]
                getString(R.string.chat_date_item_format, day, monthString)
            }
            return DateItemPresentationModel(date, dateString)
        }
    }
}
