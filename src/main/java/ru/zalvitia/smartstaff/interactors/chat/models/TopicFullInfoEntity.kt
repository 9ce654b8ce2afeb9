/*
 * Bundles a topic with an optional staff record, one chosen subscription, the full subscription
 * list and an optional latest message.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import app.localdb.StaffDbModel

data class TopicFullInfoEntity(
    val topic: TopicEntity,
    val staff: StaffDbModel?,
    val mySubscription: SubscriptionEntity,
    val allSubscriptions: List<SubscriptionEntity>,
    val lastMessageWithStaff: MessageWithStaffEntity?,
)
