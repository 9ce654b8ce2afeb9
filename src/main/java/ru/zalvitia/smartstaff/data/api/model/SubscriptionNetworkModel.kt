/*
 * Holds the serializable request and response shapes for subscriptions; the request carries only a
 * subscribe ID.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class SubscriptionNetworkModel {
    @Serializable
    data class Request(
        @SerialName("SubscribeID") val subscribeID: String
    )

    /**
     * An absent Description decodes as empty and an absent SubscriptionExists as false; Target and
     * DateOfSubscribtion are required.
     */
    @Serializable
    data class Response(
        @SerialName("Target") val target: String,
        @SerialName("Description") val description: String = "",
        @SerialName("DateOfSubscribtion") val dateOfSubscription: String,
        @SerialName("SubscriptionExists") val isExists: Boolean = false
    )
}
