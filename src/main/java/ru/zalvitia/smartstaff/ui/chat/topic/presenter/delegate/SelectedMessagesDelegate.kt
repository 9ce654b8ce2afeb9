/*
 * Keeps the isQueuedMessageSelected flag of the topic UI state in step with the view's selection.
 * collect turns each selection emission into messages loaded for this topic and writes the flag
 * through updateIfSuccess while viewScope lives.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class SelectedMessagesDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val topic: String,
    private val viewScope: CoroutineScope,
) : ITopicPresenterDelegate {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun collect(view: TopicView) {
        // debounce(10) drops selections replaced within 10 ms, and transformLatest cancels an
        // unfinished lookup when a newer selection arrives, so only the latest selection reaches
        // the state.
        view.getSelectedMessageFlow().debounce(10)
            .transformLatest { selectMessages ->
                val chatMessageInteractor = ChatMessageInteractor(topic)
                emit(chatMessageInteractor.getMessages(selectMessages))
            }.onEach { messages ->
                val isQueuedMessageSelected = messages.any { it.isSynced }
                uiStateFlow.updateIfSuccess {
                    it.copy(
                        isQueuedMessageSelected = isQueuedMessageSelected,
                    )
                }
            }.launchIn(viewScope)
    }
}
