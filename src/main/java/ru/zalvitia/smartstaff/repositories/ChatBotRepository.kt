/*
 * Loads the chat bot list from the network, returning null when handleResponse gives no data.
 */
package ru.zalvitia.smartstaff.repositories

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.chatbots.ChatBotNetworkModel

object ChatBotRepository {
    /**
     * This getter calls findApi on every access.
     */
    private val api
        get() = findApi()

    suspend fun getChatBots(): List<ChatBotNetworkModel>? = api.getChatBots().handleResponse()
}
