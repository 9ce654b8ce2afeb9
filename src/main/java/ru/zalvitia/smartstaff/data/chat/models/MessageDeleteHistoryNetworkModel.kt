/*
 * Serializable payload of an integer and a list of delete ranges; neither field has a default, so
 * decoding needs both.
 */
package ru.zalvitia.smartstaff.data.chat.models

import ru.zalvitia.smartstaff.data.chat.models.common.DeleteMessageRangeNetworkModel
import kotlinx.serialization.Serializable

@Serializable
data class MessageDeleteHistoryNetworkModel(
    val clear: Int,
    val delseq: List<DeleteMessageRangeNetworkModel>,
)
