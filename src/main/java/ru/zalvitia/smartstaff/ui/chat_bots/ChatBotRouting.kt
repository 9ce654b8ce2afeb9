package ru.zalvitia.smartstaff.ui.chat_bots

import app.navigation.AppRouter
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel

/**
 * Opens the p2p topic of the first chat id, with the "usr" prefix as ChatCreationPresenter builds it.
 * ChatBotsScreen is opened with an empty result key, so nothing is sent back under it.
 */
fun AppRouter.openChat(chatIds: List<String>, resultKey: String) {
    val chatId = chatIds.firstOrNull() ?: return
    navigateTo(Screens.TopicScreen("usr$chatId", ToolbarPreviewPresentationModel(topicFn = "", isOnline = false)))
}
