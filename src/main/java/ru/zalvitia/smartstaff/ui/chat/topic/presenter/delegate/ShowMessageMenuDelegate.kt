/*
 * Loads one chat message by its sequence number and, if it exists, shows a menu of actions for it
 * by writing a dialog into the topic's shared UI state. Each call to show builds a cold flow and
 * launches it in dataScope. The flow fetches the message, maps it to menu items and stores the
 * dialog through updateIfSuccess. Errors are handed to catchLogAndShowEvent.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.message_actions.MessageActionsMenuProvider

class ShowMessageMenuDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val topic: String,
    private val dataScope: CoroutineScope,
) : ITopicPresenterDelegate {
    fun show(messageSeq: Int) {
        // Each call starts a separate collection. Overlapping calls each overwrite the dialog
        // field, so the one that finishes last decides what is shown.
        flow<MessageEntity?> {
            val interactor = ChatMessageInteractor(topic)
            emit(interactor.getMessage(messageSeq))
        }.onEach { message ->
            message ?: return@onEach

            val messageActionsMenuData = MessageActionsMenuProvider.from(message)
            val messageActionsMenuDialogData = TopicView.MessageActionsMenuDialog(
                messageSeq = messageSeq,
                items = messageActionsMenuData,
            )
            // copy replaces only messageActionsMenuDialog and keeps the rest of the current state.
            uiStateFlow.updateIfSuccess { it.copy(messageActionsMenuDialog = messageActionsMenuDialogData) }
        }
            .catchLogAndShowEvent(this)
            .launchIn(dataScope)
    }
}
