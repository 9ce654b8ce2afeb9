/*
 * Drives a screen for forwarding chat messages from one topic into other topics. On construction
 * it validates the message coordinates, then combines a topic-list flow with a preview of the
 * forwarded messages into one UiState held in a MutableStateFlow. Binding a view starts pushing
 * that state to it, debounced. forwardMessages sends the text and previewed messages to chosen
 * topics and records progress, a sent summary or an error event in the Success state, which the
 * view clears again; selectTopic opens a topic screen carrying the same messages.
 */
package ru.zalvitia.smartstaff.ui.chat.forward

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageSender
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicsUniversalFlowInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatErrorsRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.common.ChatAppError
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model.TopicPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.delegate.presenter.ErrorsDelegate
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel
import ru.zalvitia.smartstaff.ui.chat.forward.ForwardMessageView.SentData
import ru.zalvitia.smartstaff.ui.chat.forward.ForwardMessageView.UiEvent
import ru.zalvitia.smartstaff.ui.chat.forward.ForwardMessageView.UiState
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel

class ForwardMessagePresenter(
    private val forwardedMessages: List<MessageCoordsEntity>,
) : BasePresenter<ForwardMessageView>() {

    /**
     * Starts as Loading, becomes Success once both data flows emit, or Error if that collection
     * fails; event, progress and sent fields change only while it is Success.
     */
    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    private val staffRepository = StaffForTopicRepository()
    private val topicsInteractor = ChatTopicsUniversalFlowInteractor()
    private val topicInteractor = ChatTopicInteractor

    init {
        // Runs before load, so empty or multi-topic coordinates fail construction before anything
        // is launched.
        checkMessages()
        load()
    }

    private fun <T> Flow<T>.catchLogAndShowEvent(
        owner: Any,
        action: (suspend FlowCollector<T>.(Throwable) -> Unit)? = null
    ): Flow<T> {
        // Logs the failure, shows an error event built by toAppErrorEvent, then runs the optional
        // action with the collector and cause.
        return catchAndLog(owner) { cause ->
            showEvent(toAppErrorEvent(cause))
            action?.invoke(this, cause)
        }
    }

    // All forwarded messages must belong to exactly one topic
    private fun checkMessages() {
        require(forwardedMessages.isNotEmpty()) {
            "forwardedMessages is empty"
        }
        val topicsSet = mutableSetOf<String>()
        // Set.add returns true only for a topic's first occurrence, so one message per distinct
        // topic survives; topics A, A, B leave two, and the check below throws.
        val uniqueMessages = forwardedMessages.filter { coords ->
            topicsSet.add(coords.topic)
        }
        if (uniqueMessages.size != 1) {
            throw IllegalArgumentException(
                "messages from several topics"
            )
        }
    }

    private fun collectData() {
        val topics = topicsInteractor.getTopicsFlow(staffRepository)
        val forwardPreview = collectForwardModel()
        // combine waits until both flows have emitted, then re-emits on each later topic-list
        // change with the latest preview.
        topics.combine(forwardPreview) { topicList, forwardedModel ->
            topicList to forwardedModel
        }.onEach { (topicList, forwardedModel) ->
            uiStateFlow.update { uiState ->
                val uiStateSuccess = uiState as? UiState.Success ?: UiState.Success()
                // copy keeps the event, progress and sent fields of an existing Success; from
                // Loading or Error a default Success is used.
                uiStateSuccess.copy(
                    items = TopicPresentationModel.from(topicList),
                    forward = forwardedModel,
                )
            }
        }.catchAndLog(this) { cause ->
            uiStateFlow.update {
                // Passing ::load as retry relaunches collectData with a fresh combined collection.
                UiState.Error(ChatAppError.findAppError(cause), ::load)
            }
        }.launchIn(dataScope)
    }

    private fun collectForwardModel(): Flow<ReplyOrForwardPresentationModel> = flow {
        // The first coordinate's topic is used for every seq, which checkMessages makes valid.
        val forwardedMessageSeqs = forwardedMessages.map { coords -> coords.seq }
        emit(
            ChatMessageInteractor(forwardedMessages.first().topic)
                .getMessagesWithStaff(forwardedMessageSeqs, staffRepository)
        )
    }.map { pairs ->
        if (pairs.size < forwardedMessages.size) {
            // Fewer results than requested coordinates, for example 2 of 3, go through
            // throwMessageNotExists instead of building a partial preview.
            ErrorsDelegate.throwMessageNotExists()
        } else {
            ReplyOrForwardPresentationModel.createForward(
                pairs.values.map { pair ->
                    MessageWithStaffPresentationModel(pair.first, pair.second)
                }
            )
        }
    }

    private fun collectUiState() {
        // debounce(100) delivers only the latest state after 100 ms without a newer one, so a
        // burst of updates reaches the view once.
        uiStateFlow
            .debounce(100)
            .onEach {
                view?.updateState(it)
            }.catchAndLog(this)
            .launchIn(viewScope)
    }

    private fun isSendInProgress(isInProgress: Boolean) {
        uiStateFlow.updateIfSuccess { copy(isSendInProgress = isInProgress) }
    }

    private fun load() {
        collectData()
    }

    private fun notifyMessagesSent(data: SentData) {
        uiStateFlow.updateIfSuccess { copy(areMessagesSent = data) }
    }

    private fun showEvent(uiEvent: UiEvent) {
        uiStateFlow.updateIfSuccess { copy(uiEvent = uiEvent) }
    }

    private suspend fun toAppErrorEvent(cause: Throwable): UiEvent.Error {
        // A value from ChatErrorsRepository.errorFlow takes precedence; only when it yields null
        // is the caught cause mapped.
        return ChatErrorsRepository.errorFlow.firstOrNull().run {
            ChatAppError.findAppError(this ?: cause)
        }.run {
            UiEvent.Error(this)
        }
    }

    private fun MutableStateFlow<UiState>.updateIfSuccess(
        transform: UiState.Success.() -> UiState.Success?,
    ) {
        update {
            // Non-Success states stay unchanged, and a null transform result also keeps the state,
            // so events, progress and sent data set during Loading or Error are dropped.
            if (it !is UiState.Success) return@update it
            it.transform() ?: return@update it
        }
    }

    fun eventShowed() {
        uiStateFlow.updateIfSuccess { copy(uiEvent = null) }
    }

    fun forwardMessages(rawMessage: String, topics: List<String>) {
        flow {
            val success = uiStateFlow.value as? UiState.Success
            // The messages sent are those of the current Success preview; without a Success
            // holding a forward model, the assertion throws and catchLogAndShowEvent handles it.
            val forward = success?.forward!!
            ChatMessageSender.forwardMessages(
                topics = topics,
                forwardedText = rawMessage,
                messages = forward.messages.map { it.message },
            )
            // messagesCount counts the constructor's coordinates, not preview entries.
            notifyMessagesSent(
                SentData(
                    topicsCount = topics.size,
                    messagesCount = forwardedMessages.size,
                )
            )
            emit(Unit)
        }.onStart {
            // Paired with onCompletion, the progress flag is cleared after success, failure or
            // cancellation alike.
            isSendInProgress(true)
        }.onCompletion {
            isSendInProgress(false)
        }.catchLogAndShowEvent(this)
            .launchIn(dataScope)
    }

    fun onReceiveMessagesSentNotification() {
        uiStateFlow.updateIfSuccess { copy(areMessagesSent = null) }
    }

    /**
     * Loads the topic preview, maps it to a toolbar model and replaces this screen with the topic
     * screen, passing the forwarded messages along; failures are only logged.
     */
    fun selectTopic(topic: String) {
        flow {
            emit(
                topicInteractor.getTopicPreview(
                    topic = topic,
                    staffForTopicRepository = staffRepository,
                )
            )
        }.map { topicPreviewModel ->
            ToolbarPreviewPresentationModel.from(topicPreviewModel)
        }.onEach { toolbarModel ->
            RouterHolder.router.replaceScreen(
                Screens.TopicScreen(
                    topic = topic,
                    toolbarPreview = toolbarModel,
                    forwardedMessages = forwardedMessages,
                )
            )
        }.catchAndLog(this)
            .launchIn(dataScope)
    }

    override fun bind(view: ForwardMessageView) {
        super.bind(view)
        // State collection starts here, after super.bind, rather than in init.
        collectUiState()
    }

}
