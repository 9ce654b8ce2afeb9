/*
 * Describes a serializable message with required topic, src and what strings; every other field
 * defaults to null, so decoded input may leave those keys out.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.chat.models.common.DeleteMessageRangeNetworkModel

/**
 * Keys match the property names, since no field sets its own serial name.
 */
@Serializable
data class PresMessageNetworkModel(
    val topic: String,
    val src: String,
    val what: String,
    val seq: Int? = null,
    val clear: Int? = null,
    val delseq: List<DeleteMessageRangeNetworkModel>? = null,
    val ua: String? = null,
    val act: String? = null,
    val tgt: String? = null,
    val dacs: AccessChangeNetworkModel? = null,
)
