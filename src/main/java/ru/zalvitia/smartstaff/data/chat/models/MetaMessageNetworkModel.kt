/*
 * Kotlinx-serializable metadata message whose fields all default to null, so keys missing from the
 * payload decode as null.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class MetaMessageNetworkModel(
    val id: String? = null,
    val topic: String? = null,
    val sub: List<SubscriptionOrSubscriberNetworkModel>? = null,
    val del: MessageDeleteHistoryNetworkModel? = null,
    val desc: MetaDescNetworkModel? = null,
)
