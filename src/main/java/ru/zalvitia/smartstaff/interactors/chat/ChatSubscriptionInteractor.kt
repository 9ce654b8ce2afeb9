/*
 * Turns a flow of subscription lists into per-topic lookups, recomputed on each emitted list.
 */
package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity

class ChatSubscriptionInteractor {

    /**
     * associateBy keeps only the last subscription when a topic repeats.
     */
    fun getMySubscriptionsFlow(subscriptions: Flow<List<SubscriptionEntity>>) = subscriptions.map { it.associateBy { subscription -> subscription.topic } }

    /**
     * groupBy keeps every subscription per topic, in list order.
     */
    fun getSubscriptionsFlow(subscriptions: Flow<List<SubscriptionEntity>>) = subscriptions.map { it.groupBy { subscription -> subscription.topic } }
}
