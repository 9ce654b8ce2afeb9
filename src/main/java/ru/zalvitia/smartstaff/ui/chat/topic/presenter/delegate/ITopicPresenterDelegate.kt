/*
 * Gives topic presenters shared error handling: a caught flow error becomes an error event written
 * into the shared UI state. Every state change goes through updateIfSuccess, so only a Success
 * state is changed.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.repositories.chat.ChatErrorsRepository
import ru.zalvitia.smartstaff.ui.chat.common.ChatAppError
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

interface ITopicPresenterDelegate {
  val uiStateFlow: MutableStateFlow<TopicView.UiState>

  fun <T> Flow<T>.catchLogAndShowEvent(
    obj: Any,
    action: (suspend FlowCollector<T>.(Throwable) -> Unit)? = null,
  ): Flow<T> =
    catchAndLog(obj) { e ->
      showEvent(toAppErrorEvent(e))
      // Runs after the error event is shown and gets the same collector, so it can emit a fallback
      // value.
      action?.invoke(this, e)
    }

  /**
   * Takes the first value of ChatErrorsRepository.errorFlow and falls back to the caught throwable
   * when that value is null.
   */
  private suspend fun toAppErrorEvent(throwable: Throwable) =
    ChatErrorsRepository.errorFlow.firstOrNull().let { e ->
      ChatAppError.findAppError(e ?: throwable).let(TopicView.UiEvent::Error)
    }

  /**
   * The event is silently dropped unless the current state is Success.
   */
  fun showEvent(uiEvent: TopicView.UiEvent) = uiStateFlow.updateIfSuccess { it.copy(uiEvent = uiEvent) }

  fun MutableStateFlow<TopicView.UiState>.updateIfSuccess(
    function: (TopicView.UiState.Success) -> TopicView.UiState.Success,
  ) = update { state ->
    when (state) {
      is TopicView.UiState.Success -> function(state)
      else -> state
    }
  }
}
