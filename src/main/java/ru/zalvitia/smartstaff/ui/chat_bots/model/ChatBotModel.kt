/*
 * Converts a network chat bot into the UI model: the companion factory copies its ids, name and
 * image URL, and derives a fallback avatar from the name.
 */
package ru.zalvitia.smartstaff.ui.chat_bots.model

import ru.zalvitia.smartstaff.data.api.model.chatbots.ChatBotNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class ChatBotModel(val id: String,
                        val chatId: String,
                        val name: String,
                        val url: String,
                        var defaultAvatarResId: Int = 0) {
    companion object {
        fun from(networkModel: ChatBotNetworkModel) = ChatBotModel(
                networkModel.id,
                networkModel.chatId,
                networkModel.name,
                networkModel.image.url,
                DefaultAvatarDelegate.getDefaultAvatarDrawableIdByFullName(networkModel.name))
    }
}
