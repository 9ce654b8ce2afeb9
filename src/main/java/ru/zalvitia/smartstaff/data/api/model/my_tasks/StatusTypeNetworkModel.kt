/*
 * Maps the JSON status strings "positive", "negative" and "neutral" to enum constants for
 * kotlinx.serialization.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StatusTypeNetworkModel {
    @SerialName("positive")
    STATUS_POSITIVE,

    @SerialName("negative")
    STATUS_NEGATIVE,

    @SerialName("neutral")
    STATUS_NEUTRAL,
}
