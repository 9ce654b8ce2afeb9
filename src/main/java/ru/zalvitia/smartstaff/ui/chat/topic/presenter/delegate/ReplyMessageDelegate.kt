/*
 * Turns a reply click into a reply preview. It loads the message with its staff data through the
 * injected interactor, builds a reply model from them and stores it in the UI state's
 * replyOrForward. Each click launches its own one-shot flow in dataScope.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.chat.common.delegate.presenter.ErrorsDelegate
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class ReplyMessageDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val messageInteractor: ChatMessageInteractor,
    private val staffForTopicRepository: StaffForTopicRepository,
    private val dataScope: CoroutineScope
) : ITopicPresenterDelegate {


    fun onMessageReplyClick(messageSeq: Int) {
        flow {
            // A null result means the message is unknown, so ErrorsDelegate raises its
            // message-not-exists error, which goes to catchLogAndShowEvent instead of any state
            // change.
            val (message, staff) = messageInteractor.getMessageWithStaff(
                id = messageSeq,
                staffForTopicRepository = staffForTopicRepository
            ) ?: ErrorsDelegate.throwMessageNotExists()
            emit(ReplyOrForwardPresentationModel.createReply(message, staff))
        }.onEach {
            uiStateFlow.updateIfSuccess { uiState ->
                uiState.copy(replyOrForward = it)
            }
        }.catchLogAndShowEvent(this)
            .launchIn(dataScope)
    }

}
