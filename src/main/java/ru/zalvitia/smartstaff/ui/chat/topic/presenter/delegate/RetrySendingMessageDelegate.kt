package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatSendMessageFromQueueInteractor
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class RetrySendingMessageDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val topic: String,
    private val dataScope: CoroutineScope,
) : ITopicPresenterDelegate {

    fun retry(messageSeq: Int) {
        // Runs in dataScope, so retry returns at once; failures reach catchLogAndShowEvent, not
        // the caller.
        flow {
            val messageInteractor = ChatMessageInteractor(topic)
            emit(messageInteractor.getMessage(messageSeq))
        }.onEach { message ->
            message?.tmpId?.let {
                ChatSendMessageFromQueueInteractor.sendMessage(it)
            }
        }.catchLogAndShowEvent(this).launchIn(dataScope)
    }
}
