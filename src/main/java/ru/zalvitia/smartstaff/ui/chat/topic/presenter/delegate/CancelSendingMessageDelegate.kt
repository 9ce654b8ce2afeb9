/*
 * Cancels a queued outgoing message. It looks the message up by sequence number in this topic on
 * dataScope, then removes its queue entry by temporary id. Errors go through catchLogAndShowEvent
 * with this delegate.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageQueueRepository
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

internal class CancelSendingMessageDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    val topic: String,
    private val dataScope: CoroutineScope
) : ITopicPresenterDelegate {

    fun cancel(
        messageSeq: Int
    ) {
        flow {
            val interactor = ChatMessageInteractor(topic)
            emit(interactor.getMessage(messageSeq))
        }.onEach {
            // If the lookup returns null or the message has no tmpId, nothing is deleted and no
            // error is raised.
            it?.tmpId?.let { tmpId ->
                ChatMessageQueueRepository.delete(tmpId)
            }
        }
            .catchLogAndShowEvent(this)
            .launchIn(dataScope)
    }

}
