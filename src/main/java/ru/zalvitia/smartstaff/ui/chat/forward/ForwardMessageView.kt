/*
 * Defines the contract for a message-forwarding screen. A presenter pushes whole UiState values
 * through updateState: Loading, Success with topics and the pending forward, or Error.
 */
package ru.zalvitia.smartstaff.ui.chat.forward

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model.TopicPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel

interface ForwardMessageView : PresenterView
{
    fun generateViewId(): String

    fun updateState(state: UiState)

    sealed interface UiState
    {
        object Loading : UiState

        data class Success(
            val items: List<TopicPresentationModel> = emptyList(),
            val forward: ReplyOrForwardPresentationModel? = null,
            val uiEvent: UiEvent? = null,
            val areMessagesSent: SentData? = null,
            val isSendInProgress: Boolean = false,
        ) : UiState

        // onRetry lets the view restart the failed operation without knowing what failed.
        data class Error(
            val error: AppError,
            val onRetry: () -> Unit,
        ) : UiState
    }

    sealed class UiEvent {
        open class Error(val error: AppError) : UiEvent()
    }

    // Topic and message counts, carried in Success.areMessagesSent.
    data class SentData(
        val topicsCount: Int,
        val messagesCount: Int,
    )
}
