/*
 * Maps one chat subscription from the network into a Room row of the chat_topic table, keyed by
 * the topic string. The companion's column-name constants are the strings the entity annotations
 * use. The from factory pulls fields from the nested public, private and seen parts, falling back
 * to defaults when they are absent. Before storing, it shrinks any inline Base64 avatar and
 * re-encodes it.
 */
package app.chat.db

import android.util.Base64
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.core.utils.extensions.scaleToByteSizeWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.chat.models.SubscriptionOrSubscriberNetworkModel
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import java.util.Date

/**
 * Данные об одном чате.
 */
@Entity(tableName = TopicDbModel.TABLE_NAME)
data class TopicDbModel(
    @PrimaryKey() @ColumnInfo(name = COLUMN_TOPIC) val topic: String,
    @ColumnInfo(name = COLUMN_FN) val fn: String? = null,
    @ColumnInfo(name = COLUMN_IS_GROUP) val isGroup: Boolean,
    @ColumnInfo(name = COLUMN_IS_ONLINE) val isOnline: Boolean = false,
    @ColumnInfo(name = COLUMN_AVATAR_DATA) val avatarData: String? = null,
    @ColumnInfo(name = COLUMN_AVATAR_REF) val avatarRef: String? = null,
    @ColumnInfo(name = COLUMN_SEQ) val seq: Int = NO_MESSAGES,
    @ColumnInfo(name = COLUMN_SEEN) val seen: Date? = null,
    @ColumnInfo(name = COLUMN_IS_PINNED) val isPinned: Boolean = false,
    @ColumnInfo(name = COLUMN_LAST_MESSAGE_DATE) val lastMessageDate: Date
) {

    companion object {

        const val TABLE_NAME = "chat_topic"
        const val COLUMN_TOPIC = "topic"
        const val COLUMN_FN = "fn"
        const val COLUMN_IS_GROUP = "is_group"
        const val COLUMN_AVATAR_DATA = "avatar_data"
        const val COLUMN_AVATAR_REF = "avatar_ref"
        const val COLUMN_SEQ = "seq"
        const val COLUMN_SEEN = "seen"
        const val COLUMN_LAST_MESSAGE_DATE = "last_message_date"

        const val COLUMN_IS_PINNED = "is_pinned"

        const val COLUMN_IS_ONLINE = "is_topic_online"

        /**
         * Stored as seq when the subscription carries no sequence number.
         */
        const val NO_MESSAGES = 0

        /**
         * Returns null when the subscription has no topic. A topic such as "grpX1" starts with
         * "grp", so isGroup becomes true. A missing starred flag gives false. touched must be
         * non-null here, or the !! throws NullPointerException.
         */
        fun from(sub: SubscriptionOrSubscriberNetworkModel): TopicDbModel? {
            val topic = sub.topic
            if (topic == null) {
                return null
            } else {
                return TopicDbModel(
                    topic = topic,
                    fn = sub.public?.fn,
                    isOnline = sub.isOnline,
                    isGroup = topic.startsWith("grp"),
                    avatarData = sub.public?.photo?.data?.let { decreaseAvatarSize(it) },
                    avatarRef = sub.public?.photo?.ref,
                    seq = sub.seq ?: NO_MESSAGES,
                    seen = sub.seen?.whenTs?.let { ChatDateUtils.parse(it) },
                    isPinned = sub.`private`?.starred ?: false,
                    lastMessageDate = ChatDateUtils.parse(sub.touched!!),
                )
            }
        }

        /**
         * Уменьшить фотку, закодированную в Base64.
         */
        private fun decreaseAvatarSize(dataBase64: String): String? {
            // Stays null if the Base64 cannot be turned into a bitmap or any later step throws, so
            // the stored avatarData is then null.
            var resultBase64: String? = null
            try {
                val initBitmap = BitmapUtils.createBitmapFromBase64(dataBase64)
                if (initBitmap != null) {
                    val xHeightRatioToWidth = 4
                    val maxSize = 25600
                    // Passes a 25600-byte limit, an initial scale of 1024 and a height-to-width
                    // ratio of 4 to the shared scaling extension.
                    val reducedBitmap = initBitmap.scaleToByteSizeWithDefaults(
                        maxBytes = maxSize,
                        initScaleSize = 1024,
                        heightRatioToWidth = xHeightRatioToWidth
                    )
                    // Encodes the result as a JPEG at quality 100. Base64.DEFAULT then inserts
                    // line breaks into the stored string.
                    resultBase64 = reducedBitmap
                        .toJpegBytes(100)
                        .let { Base64.encodeToString(it, Base64.DEFAULT) }
                }
            } catch (error: Throwable) {
                // Catching Throwable keeps a bad avatar from failing the whole conversion; the
                // error is logged and null is returned.
                logError(error)
            }
            return resultBase64
        }
    }

}
