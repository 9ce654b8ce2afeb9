/*
 * Maps stored subscription rows into domain subscriptions and wraps each raw mode value in an
 * AccessControlEntity.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import app.chat.db.SubscriptionDbModel

data class SubscriptionEntity(
    val topic: String,
    val user: String,
    val mode: AccessControlEntity,
    val read: Int,
    val isOnline: Boolean,
) {
    companion object {
        /**
         * Copies the fields one to one and keeps the input order; an empty input gives an empty
         * list, and each call builds a new mutable list.
         */
        fun mapSubscriptions(subs: List<SubscriptionDbModel>): ArrayList<SubscriptionEntity> {
            val list: ArrayList<SubscriptionEntity> =
                arrayListOf()
            subs.forEach { sub ->
                list.add(
                    SubscriptionEntity(
                        topic = sub.topic,
                        user = sub.user,
                        mode = AccessControlEntity(sub.mode),
                        read = sub.read,
                        isOnline = sub.isOnline
                    )
                )
            }
            return list
        }
    }
}
