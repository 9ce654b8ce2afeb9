/*
 * Serializable model of a message deletion on a named topic, optionally with
 * DeleteMessageRangeNetworkModel ranges.
 */
package ru.zalvitia.smartstaff.data.chat.models

import ru.zalvitia.smartstaff.data.chat.models.common.DeleteMessageRangeNetworkModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only topic and what are required, and a missing nullable key decodes to null. The isHard field
 * maps to the key hard.
 */
@Serializable
data class DelMessageNetworkModel(
    val id: String? = null,
    val topic: String,
    val what: String,
    @SerialName("hard") val isHard: Boolean? = null,
    val delseq: List<DeleteMessageRangeNetworkModel>? = null,
    val user: String? = null
)
