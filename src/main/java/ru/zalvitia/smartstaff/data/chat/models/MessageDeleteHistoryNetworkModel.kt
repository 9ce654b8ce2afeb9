package ru.zalvitia.smartstaff.data.chat.models

import app.chat.models.DeleteMessageRangeModel
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class MessageDeleteHistoryNetworkModel(
    val clear: Int,
    val delseq: List<DeleteMessageRangeModel>,
)
