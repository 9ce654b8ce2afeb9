/*
 * Holds what the chat topic toolbar shows, built from a topic, the user's own subscription, the
 * subscriber list and an optional staff record. The factory copies most fields straight across,
 * counts all and online subscribers, derives the mute flag, and then decodes the topic's avatar
 * data into a bitmap.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import android.graphics.Bitmap
import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils
import java.util.Date

data class ToolbarPresentationModel(
    val topic: String,
    val fn: String,
    val isOnline: Boolean,
    val avatarUrl: String?,
    val avatarData: String?,
    val isConnected: Boolean,
    val subscribersCount: Int,
    val subscribersOnlineCount: Int,
    val isMute: Boolean,
    val seen: Date?
) {
    /**
     * Declared in the class body, so the data-class equals, hashCode, toString and copy ignore it;
     * a copy starts with a null bitmap.
     */
    var avatarBitmap: Bitmap? = null

    companion object {

        /**
         * Groups take the name from the topic, other chats from staff; either missing gives an
         * empty name. Muted means mySub.mode does not allow 'P'.
         */
        fun from(
            topic: TopicEntity,
            mySub: SubscriptionEntity,
            subs: List<SubscriptionEntity>,
            staff: StaffDbModel?,
            isConnected: Boolean
        ) = ToolbarPresentationModel(
            topic = topic.topic,
            fn = (if (topic.isGroup()) topic.fn else staff?.name).orEmpty(),
            isOnline = topic.isOnline,
            avatarUrl = staff?.imageUrl,
            avatarData = topic.avatarData,
            isConnected = isConnected,
            subscribersCount = subs.size,
            subscribersOnlineCount = subs.filter { it.isOnline }.size,
            isMute = !mySub.mode.isAllowed('P'),
            seen = topic.seen
        ).apply {
            // Set inside apply after construction because avatarBitmap is not a constructor
            // parameter.
            avatarBitmap = BitmapUtils.createBitmapFromBase64(topic.avatarData)
        }
    }
}
