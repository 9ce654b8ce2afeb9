/*
 * Wraps ChatApi's request and response exchange for subscription management, running each call on
 * the IO dispatcher. Writes build a set or del client message with a fresh request id and expect
 * only a CTRL reply. Reads build a get message for sub data, expect CTRL and META replies, and
 * return the sub list carried in META. The current user's own subscriptions are read through the
 * ME special topic, while reads of a topic's subscribers reject any special topic name.
 */
package ru.zalvitia.smartstaff.data.chat.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.models.ClientMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DelMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.DelWhat
import ru.zalvitia.smartstaff.data.chat.models.GetMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetSubMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.GetWhat
import ru.zalvitia.smartstaff.data.chat.models.ResponseType
import ru.zalvitia.smartstaff.data.chat.models.SetMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SetSubMessageNetworkModel
import ru.zalvitia.smartstaff.data.chat.models.SubscriptionOrSubscriberNetworkModel

class ChatSubApi(private val api: ChatApi) {

    /**
     * userId defaults to null, and both it and mode go into the sub payload exactly as given.
     */
    suspend fun updateSubscription(topic: String, mode: String?, userId: String? = null) {
        withContext(Dispatchers.IO) {
            // The returned response is ignored, so this call only completes or fails on the
            // expected CTRL reply.
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    set = SetMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic,
                        sub = SetSubMessageNetworkModel(userId, mode)
                    )
                ),
                arrayOf(ResponseType.CTRL)
            )
        }
    }

    suspend fun deleteSubscription(topic: String, userId: String) {
        withContext(Dispatchers.IO) {
            api.sendWithResponse(
                ClientMessageNetworkModel(
                    del = DelMessageNetworkModel(
                        id = api.nextReqId(),
                        topic = topic,
                        what = DelWhat.SUB.what,
                        user = userId
                    )
                ),
                arrayOf(ResponseType.CTRL)
            )
        }
    }

    /**
     * Queries always target the ME topic, and the caller's topic is sent only as a filter inside
     * the sub payload.
     */
    suspend fun getSubscriptions(limit: Int?, topic: String?): List<SubscriptionOrSubscriberNetworkModel> =
        withContext(Dispatchers.IO) {
            getSubscriptionsOrSubscribersInternal(ChatApi.SpecialTopics.ME.topic, limit, topic)
        }

    suspend fun getSubscribers(topic: String): List<SubscriptionOrSubscriberNetworkModel> {
        return withContext(Dispatchers.IO) {
            // require throws IllegalArgumentException when topic equals any special topic string,
            // for example the ME topic.
            require(topic !in ChatApi.SpecialTopics.values().map { it.topic })
            getSubscriptionsOrSubscribersInternal(topic)
        }
    }

    suspend fun getSubscriber(topic: String, userId: String): SubscriptionOrSubscriberNetworkModel? {
        return withContext(Dispatchers.IO) {
            require(topic !in ChatApi.SpecialTopics.values().map { it.topic })
            // firstOrNull yields null when the reply has no matching sub entry.
            getSubscriptionsOrSubscribersInternal(topic, user = userId).firstOrNull()
        }
    }

    private suspend fun getSubscriptionsOrSubscribersInternal(
        topic: String,
        limit: Int? = null,
        topicFilter: String? = null,
        user: String? = null,
    ): List<SubscriptionOrSubscriberNetworkModel> {
        val response = api.sendWithResponse(
            ClientMessageNetworkModel(
                get = GetMessageNetworkModel(
                    id = api.nextReqId(),
                    topic = topic,
                    what = GetWhat.SUB.what,
                    // The sub filter is only sent when at least one filter value is given
                    sub = if (limit != null || topicFilter != null || user != null) {
                        GetSubMessageNetworkModel(user = user, topic = topicFilter, limit = limit)
                    } else {
                        null
                    }
                )
            ),
            arrayOf(ResponseType.CTRL, ResponseType.META)
        )

        // A reply without meta or without a sub list gives an empty list rather than null.
        return response.meta?.sub.orEmpty()
    }

}
