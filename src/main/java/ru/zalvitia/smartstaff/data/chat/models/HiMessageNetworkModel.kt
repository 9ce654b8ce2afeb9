/*
 * Serializable model with six required string fields; since none has a default, decoding input
 * that lacks any of them fails.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class HiMessageNetworkModel(
    val id : String,
    val lang: String,
    val ua: String,
    val ver: String,
    val dev: String,
    val platf: String,
)
