/*
 * Network payload pairing an id and topic with an optional DescNetworkModel under set.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class SubMessageNetworkModel(
    val id: String,
    val topic: String,
    val set: DescNetworkModel? = null,
)
