/*
 * Maps a notification from the network model into a flat record that a paged list can show. The
 * companion object names a table and its columns for storing these records. The factory `from`
 * converts the date text with `parseDateTime` and keeps its time as a `Long`. It also flattens the
 * nested image and type fields into plain strings.
 */
package app.notification

import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingItem
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationsNetworkModel

class NotificationEntity(
    val date: Long,
    val id: String,
    val imageAsset: String,
    val imageUrl: String,
    val isRead: Boolean,
    val number: String,
    val text: String,
    val title: String,
    val notificationType: String,
    val notificationId: String,
    val deeplink : String,
    var itemOrderPriority: Int = 0
) : PagingItem {

    /**
     * `itemId` only returns `id`, so the paging identity is whatever id the network model
     * supplied.
     */
    override val itemId: String
        get() = id

    companion object {

        const val TABLE_NAME = "notification"

        const val COLUMN_ID = "id"
        const val COLUMN_NUMBER = "number"
        const val COLUMN_TITLE = "title"
        const val COLUMN_TEXT = "text"
        const val COLUMN_DATE = "date"
        const val COLUMN_IMAGE_URL = "image_url"
        const val COLUMN_IMAGE_ASSET = "image_asset"
        const val COLUMN_IS_READ = "is_read"

        const val COLUMN_ITEM_ORDER_PRIORITY = "item_order_priority"

        const val COLUMN_NOTIFICATION_TYPE_NAME = "notification_type_name"
        const val COLUMN_NOTIFICATION_TYPE_ID = "notification_type_id"
        const val COLUMN_DEEPLINK  = "deeplink"

        /**
         * `itemOrderPriority` is not set here, so it stays 0 until a caller changes it. When
         * `type` is null, both `notificationType` and `notificationId` become an empty string, and
         * a null `deeplink` does too.
         */
        fun from(model: NotificationsNetworkModel) = NotificationEntity(
            date = parseDateTime(model.date).time,
            id = model.id,
            imageAsset = model.image.assetName,
            imageUrl = model.image.url,
            isRead = model.isRead,
            number = model.number,
            text = model.text,
            title = model.title,
            notificationType = model.type?.name ?: "",
            notificationId = model.type?.id ?: "",
            deeplink = model.deeplink ?: ""
        )
    }
}
