package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class MessageCopyDelegate(
  override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
  private val topic: String,
  private val viewScope: CoroutineScope,
) : ITopicPresenterDelegate {

  /**
   * Loads the message, converts it to plain text and puts it into the UI state for copying to the clipboard.
   *
   * @param shouldShowNotification Whether user should be notified that message is copied
   */
  fun onMessageCopyClick(
    messageSeq: Int,
    shouldShowNotification: Boolean,
  ) {
    // Each click launches a separate collection in viewScope, and earlier ones are not cancelled.
    // A missing message emits nothing and leaves the state untouched. flowOn covers only loading
    // and conversion; the state update runs in viewScope's context.
    flow {
      emit(ChatMessageInteractor(topic).getMessage(messageSeq))
    }
      .filterNotNull()
      .map { DraftyUtil.toPlainText(isDrafty = it.isDrafty, it.content) }
      .flowOn(Dispatchers.IO)
      .onEach { text ->
        val data = TopicView.CopyToClipboardData(text)
        // Without a notification, the current uiEvent is kept rather than cleared.
        uiStateFlow.updateIfSuccess { state ->
          state.copy(
            uiEvent = if (shouldShowNotification) TopicView.UiEvent.MessageCopied else state.uiEvent,
            copyToClipboardData = data,
          )
        }
      }
      .catchLogAndShowEvent(this)
      .launchIn(viewScope)
  }
}
