package ru.zalvitia.smartstaff.ui.chat.topics

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicsUniversalFlowInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.TopicFullInfoEntity
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatCommonRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.common.ChatAppError
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topics.TopicsView.UiEvent
import ru.zalvitia.smartstaff.ui.chat.topics.TopicsView.UiState
import ru.zalvitia.smartstaff.ui.chat.topics.models.TopicPresentationModel

class TopicsPresenter : BasePresenter<TopicsView>() {

  internal val topicInteractor: ChatTopicInteractor = ChatTopicInteractor.instance

  private val isConnected = MutableStateFlow(true)

  private val uiStateFlow =
    MutableStateFlow<UiState>(UiState.Loading(isConnectedFlow = isConnected.value))

  internal val staffRepository = StaffForTopicRepository()
  private val topicsUniversalFlowInteractor = ChatTopicsUniversalFlowInteractor()

  //region collect
  private fun collectIsConnected() {
    ChatCommonRepository
      .isConnectedFlow
      .debounce(IS_CONNECTED_DEBOUNCE)
      .onEach { isConnected.emit(it) }
      .onEach {
        uiStateFlow.update {
          when (it) {
            is UiState.Error -> it.copy(isConnectedFlow = isConnected.value)
            is UiState.Loading -> it.copy(isConnectedFlow = isConnected.value)
            is UiState.Success -> it.copy(isConnectedFlow = isConnected.value)
          }
        }
      }
      .catchAndLog(this, null)
      .launchIn(viewScope)
  }

  internal fun collectTopics() {
    topicsUniversalFlowInteractor
      .getTopicsFlow(staffRepository)
      .onStart { showLoadingIfError() }
      .debounce(GET_TOPICS_DEBOUNCE)
      .onEach { uiStateFlow.emit(createUiState(it)) }
      // Retry only while a topic list is already shown; otherwise fall through to the error handler
      .retryWhen { cause, _ ->
        if (uiStateFlow.value is UiState.Success) {
          // The list on screen stays as is; collection restarts after RETRY_DELAY (5000 ms) for as
          // long as the state is Success.
          this@TopicsPresenter.logError(cause)
          delay(RETRY_DELAY)
          true
        } else {
          false
        }
      }
      .catchAndLog(this) { showErrorEvent(it) { collectTopics() } }
      .flowOn(Dispatchers.IO)
      .launchIn(viewScope)
  }

  private fun collectUiState() {
    uiStateFlow
      .onEach { view?.updateState(it) }
      .catchAndLog(this, null)
      .launchIn(viewScope)
  }
  //endregion

  //region reducer
  private fun createUiState(topics: List<TopicFullInfoEntity>): UiState {
    return UiState.Success(
      topics = TopicPresentationModel.from(topics),
      isConnectedFlow = isConnected.value
    )
  }

  private fun produceErrorIfLoading(
    flow: MutableStateFlow<UiState>,
    function: () -> UiState.Error?
  ) {
    flow.update {
      // Any state other than Loading is kept, and so is Loading when function returns null.
      if (it !is UiState.Loading) return@update it
      function() ?: it
    }
  }

  /**
   * Only one branch takes effect: a Success state gets a one-off error event and a Loading state
   * becomes Error; an Error state stays unchanged.
   */
  private fun showErrorEvent(error: Throwable, onRetry: (() -> Unit)? = null) {
    val e = ChatAppError.findAppError(error)
    showEvent(UiEvent.Error(e, onRetry))
    showLoadingError(e, onRetry)
  }

  private fun showEvent(uiEvent: UiEvent) {
    uiStateFlow.update {
      if (it !is UiState.Success) return@update it
      it.copy(uiEvent = uiEvent)
    }
  }

  private fun showLoadingError(error: AppError, onRetry: (() -> Unit)?) {
    uiStateFlow.update {
      if (it !is UiState.Loading) return@update it
      UiState.Error(error = error, retryCallback = onRetry, isConnectedFlow = isConnected.value)
    }
  }

  /**
   * Moves Error back to Loading when collection restarts, so a later failure can again become an
   * Error state with a new retry callback.
   */
  private fun showLoadingIfError() {
    uiStateFlow.update {
      if (it !is UiState.Error) return@update it
      UiState.Loading(isConnectedFlow = isConnected.value)
    }
  }

  private fun updateIfSuccess(
    flow: MutableStateFlow<UiState>,
    function: (UiState.Success) -> UiState.Success
  ) {
    flow.update {
      // Only a Success state is passed to function; other states are kept unchanged.
      if (it !is UiState.Success) return@update it
      function(it)
    }
  }
  //endregion

  //region actions
  fun cancelTopicDeletion(topic: String) {
    flow {
      topicInteractor.cancelTopicDeletion(topic)
      emit(Unit)
    }
      .catchAndLog(this, null)
      .launchIn(dataScope)
  }

  fun deleteTopic(topic: String) {
    flow {
      topicInteractor.deleteTopic(topic)
      emit(Unit)
    }
      .catchAndLog(this, null)
      .launchIn(dataScope)
  }

  /**
   * Clears the event once the view has shown it, so the next state emission does not show it
   * again.
   */
  fun eventShowed() {
    uiStateFlow.update {
      if (it !is UiState.Success) return@update it
      it.copy(uiEvent = null)
    }
  }

  fun muteTopic(topic: String, isMute: Boolean) {
    flow {
      topicInteractor.muteTopic(topic, isMute)
      emit(Unit)
    }
      .catchAndLog(this) { showErrorEvent(it) }
      .launchIn(dataScope)
  }

  fun openCreateChatScreen() {
    RouterHolder.router.navigateTo(Screens.CreateChatScreen())
  }

  fun openProfileScreen() {
    flow { emit(ProfileRepository.getCachedUserIdSuspend()) }
      .filterNotNull()
      .onEach {
        RouterHolder.router.navigateTo(Screens.ColleagueScreen(userId = it))
      }
      .catchAndLog(this, null)
      .launchIn(viewScope)
  }

  fun openTopic(topic: String) {
    flow { emit(topicInteractor.getTopicPreview(topic, staffRepository)) }
      .map { ToolbarPreviewPresentationModel.from(it) }
      .onEach { RouterHolder.router.navigateTo(Screens.TopicScreen(topic = topic, preview = it)) }
      .catchAndLog(this, null)
      .launchIn(viewScope)
  }

  fun pinTopic(topic: String, isPin: Boolean) {
    flow {
      topicInteractor.pinTopic(topic, isPin)
      emit(Unit)
    }
      .catchAndLog(this) { showErrorEvent(it) }
      .launchIn(dataScope)
  }

  fun reconnect() {
    flow { emit(ChatCommonRepository.reconnect()) }
      .catchAndLog(this, null)
      .launchIn(dataScope)
  }

  fun scheduleTopicDeletion(topic: String) {
    flow {
      topicInteractor.scheduleTopicDeletion(topic)
      emit(Unit)
    }
      .catchAndLog(this, null)
      .launchIn(dataScope)
  }
  //endregion

  override fun bind(view: TopicsView) {
    super.bind(view)
    collectTopics()
    collectIsConnected()
    // uiStateFlow is a StateFlow, so this collector receives the current state even though it
    // starts after the others.
    collectUiState()
  }

  companion object {
    /**
     * Debounce times and the retry delay are in milliseconds.
     */
    private const val GET_TOPICS_DEBOUNCE = 50L
    private const val IS_CONNECTED_DEBOUNCE = 200L

    private const val RETRY_DELAY = 5 * 1000L
  }

}
