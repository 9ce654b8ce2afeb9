/*
 * Maps a stored notification entity into a list row, splitting its text into detail lines and
 * choosing a placeholder drawable from an asset name. from copies the entity's fields and turns
 * its epoch-millisecond date into a Date; getPlaceholderRes resolves the private asset name.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import app.notification.NotificationEntity

data class NotificationItem(
    val id: String,
    val title: String,
    val details: List<String>,
    val date: Date,
    val isRead: Boolean,
    val pictureUrl: String,
    private val assetName: String,
    val deeplink: String,
    val notificationType: String
) : INotificationItem {

    companion object {
        private const val DETAILS_DIVIDER = "\n"

        // A detail line ending with ':' carries a label without a value
        private fun isDetailValueEmpty(detail: String) = detail.trim().lastOrNull() == ':'

        fun from(dbModel: NotificationEntity) = NotificationItem(
            id = dbModel.id,
            title = dbModel.title,
            details = if (DETAILS_DIVIDER in dbModel.text) {
                // Example: "Shift: 9-18\nNote:" gives ["Shift: 9-18"]; text without a newline
                // stays one entry even if it ends with ':'.
                dbModel.text.split(DETAILS_DIVIDER).filterNot { isDetailValueEmpty(it) }
            } else listOf(dbModel.text),
            date = Date(dbModel.date),
            isRead = dbModel.isRead,
            pictureUrl = dbModel.imageUrl,
            assetName = dbModel.imageAsset,
            deeplink = dbModel.deeplink,
            notificationType = dbModel.notificationType
        )
    }

    private fun getImage(assetName: String): Int {
        // Unknown or empty asset names fall back to the gray tasks icon.
        return when (assetName) {
            "ic_24_holiday_circle_fill" -> R.drawable.ic_holiday_circle_fill
            "ic_24_tasks_circle_gray" -> R.drawable.ic_tasks_circle_gray
            else -> R.drawable.ic_tasks_circle_gray
        }
    }

    fun getPlaceholderRes() = getImage(assetName)

    override fun areContentsTheSame(item: DiffableItem): Boolean = this == item

    /**
     * Rows are the same item when ids match; content changes are then caught by the data-class
     * equality in areContentsTheSame.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NotificationItem && this.id == item.id
}
