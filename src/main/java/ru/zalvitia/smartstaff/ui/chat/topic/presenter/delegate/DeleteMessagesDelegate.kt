/*
 * Handles a request to delete messages. It loads the selected messages on dataScope, then either
 * deletes at once through the presenter or asks the UI to confirm. Errors go through
 * catchLogAndShowEvent.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.ui.chat.topic.ITopicPresenter
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

internal class DeleteMessagesDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    val topic: String,
    private val dataScope: CoroutineScope,
    private val presenter: ITopicPresenter
) : ITopicPresenterDelegate {

    fun onDeleteMessagesClick(seqList: List<Int>) {
        flow {
            val interactor = ChatMessageInteractor(topic)
            emit(interactor.getMessages(seqList))
        }.onEach {
            // Only a single message with hasFileTooLarge skips the dialog. An empty result,
            // several messages, or one normal message all show the confirmation instead.
            if (it.size == 1 && it.first().hasFileTooLarge()) {
                presenter.deleteMessages(seqList)
            } else {
                uiStateFlow.updateIfSuccess {
                    // The dialog carries the caller's seqList, not the loaded messages.
                    it.copy(showDeleteMessagesDialog = TopicView.DeleteMessagesDialog(seqList))
                }
            }
        }.catchLogAndShowEvent(this)
            .launchIn(dataScope)
    }

}
