/*
 * Serializable chat bot record that nests a ChatBotImage; every field is required because none has
 * a default.
 */
package ru.zalvitia.smartstaff.data.api.model.chatbots

import kotlinx.serialization.Serializable

@Serializable
data class ChatBotNetworkModel(
    val id: String,
    val image: ChatBotImage,
    val chatId: String,
    val name: String
)
