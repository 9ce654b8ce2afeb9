/*
 * Builds the header model for a topic details screen from a topic, the current user's subscription
 * and all subscriptions. The from function copies the topic fields, derives the mute flag and
 * subscriber counts, and then decodes the avatar. getMyRole separately maps an access mode to a
 * member role.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.models

import android.graphics.Bitmap
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils
import java.util.Date

data class TopicDetailsPresentationModel(
        val topic: String,
        val avatarData: String?,
        val fn: String,
        val isOnline: Boolean,
        val isConnected: Boolean,
        val isMute: Boolean,
        val seen: Date?,
        val subscribersCount: Int,
        val subscribersOnlineCount: Int) {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy, and a
     * copied model starts with null here.
     */
    var avatarBitmap: Bitmap? = null

    companion object {
        /**
         * Five subscriptions with two online give counts of 5 and 2, and an empty list gives 0 and
         * 0. isMute is true when mySub.mode does not allow 'P'.
         */
        fun from(topic: TopicEntity, mySub: SubscriptionEntity, subs: List<SubscriptionEntity>, isConnected : Boolean) =
                TopicDetailsPresentationModel(
                        topic = topic.topic,
                        avatarData = topic.avatarData,
                        fn = topic.fn.orEmpty(),
                        isOnline = topic.isOnline,
                        isConnected = isConnected,
                        isMute = !mySub.mode.isAllowed('P'),
                        seen = topic.seen,
                        subscribersCount = subs.size,
                        subscribersOnlineCount = subs.filter { it.isOnline }.size
                ).also { it.avatarBitmap = BitmapUtils.createBitmapFromBase64(topic.avatarData) }


        fun getMyRole(mode: AccessControlEntity): ChatMemberRoleEntity {
            return when {
                // 'O' is checked before 'A', so a mode allowing both yields ORGANIZER, and one
                // allowing neither falls to MEMBER.
                mode.isAllowed('O') -> ChatMemberRoleEntity.ORGANIZER
                mode.isAllowed('A') -> ChatMemberRoleEntity.ADMIN
                else -> ChatMemberRoleEntity.MEMBER
            }
        }
    }
}
