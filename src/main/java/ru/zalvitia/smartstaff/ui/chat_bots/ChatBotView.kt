/*
 * The screen contract the presenter drives: a full error before any list has arrived, an error
 * message after, the bot list or empty state, and the loading toggle.
 */
package ru.zalvitia.smartstaff.ui.chat_bots

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat_bots.model.ChatBotModel

interface ChatBotView : PresenterView {
    fun showError(error: AppError)

    fun showErrorMessage(error: AppError)

    fun showChatBots(chatBots: List<ChatBotModel>)

    fun showNoBotsAvailable()

    fun setLoading(isLoading: Boolean)

    fun generateViewId(): String
}
