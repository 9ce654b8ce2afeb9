/*
 * Serializable chat bot image made of a URL and an asset name; both strings are required.
 */
package ru.zalvitia.smartstaff.data.api.model.chatbots

import kotlinx.serialization.Serializable

@Serializable
data class ChatBotImage(
    val url: String,
    val assetName: String
)
