/*
 * Builds chat_subscription rows from a network subscription record, seen from either side. from()
 * serves a subscription held by a known user and takes the topic from the record. fromSubscriber()
 * serves a subscriber of a known topic and takes the user from the record. Both return null when
 * the side they need is missing, and both store 0 when the record has no read count.
 */
package app.chat.db

import ru.zalvitia.smartstaff.data.chat.models.SubscriptionOrSubscriberNetworkModel

data class SubscriptionDbModel(
        val topic: String,
        val user: String,
        val mode: String,
        val isOnline: Boolean,
        val read: Int = 0
) {

    companion object {
        const val TABLE_NAME = "chat_subscription"
        const val COLUMN_TOPIC = "topic"
        const val COLUMN_USER = "user"
        const val COLUMN_MODE = "mode"
        const val COLUMN_IS_ONLINE = "is_user_online"
        const val COLUMN_READ = "read"

        fun from(
                user: String,
                subscription: SubscriptionOrSubscriberNetworkModel
        ): SubscriptionDbModel? {
            // A record with no topic cannot form a row, so the caller gets null and can skip it.
            val topic = subscription.topic ?: return null
            val accessMode = subscription.acs.mode
            val read = subscription.read ?: 0
            val isUserOnline = subscription.isOnline
            return SubscriptionDbModel(topic, user, accessMode, isUserOnline, read)
        }

        fun fromSubscriber(
                topic: String,
                subscriber: SubscriptionOrSubscriberNetworkModel
        ): SubscriptionDbModel? {
            // This mirrors from(), except that here the user is the field that may be missing.
            val user = subscriber.user ?: return null
            val accessMode = subscriber.acs.mode
            val read = subscriber.read ?: 0
            val isUserOnline = subscriber.isOnline
            return SubscriptionDbModel(topic, user, accessMode, isUserOnline, read)
        }
    }
}
