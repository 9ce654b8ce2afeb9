/*
 * Builds the topic screen's state and routes its user actions. One MutableStateFlow of UiState is
 * handed to most delegates, which read and update it in place. collectContent combines the
 * messages (with the staff behind each sender), the topic, my subscription, all subscriptions and
 * connectivity into Success, copying the previous Success so that fields set by actions survive.
 * Data work runs in dataScope on IO and view work in viewScope on Main. bind pushes each state to
 * the view, unbind cancels only viewScope's children so the view can bind again, and
 * destroyPresenter cancels both scopes for good.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.WindowInsets
import app.navigation.RouterHolder
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.chat.ChatInfoInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatMentionInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatMessageInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatCommonRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.common.ChatAppError
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.AddDateItemsDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.CancelSendingMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.DeleteMessagesDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.DeleteTopicDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.ForwardedMessagesDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.ITopicPresenterDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.InputMentionsDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.InputVoiceMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.MessageCopyDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.OpenFileDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.OverflowMenuItemClickDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.ReplyMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.RetrySendingMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.SelectedMessagesDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.SendMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.ShowMessageMenuDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.SubscriptionDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.SubscriptionsDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate.VoiceMessageDelegate
import com.github.terrakok.cicerone.Screen

/**
 * The topic screen's presenter: joins the message, topic and subscription flows into one
 * [TopicView.UiState] and hands each user action to its presenter delegate.
 */
class TopicPresenter(
    private val topic: String,
    forwardedMessages: List<MessageCoordsEntity>,
) : ITopicPresenter, ITopicPresenterDelegate {

    /**
     * Starts as Loading. collectContent replaces it with Success or Error, and retry sets it back
     * to Loading.
     */
    override val uiStateFlow = MutableStateFlow<TopicView.UiState>(TopicView.UiState.Loading)

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope. unbind
     * cancels only the children, and destroyPresenter cancels the scope itself.
     */
    private val viewScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds the loading, network calls and content collection. It outlives unbind and ends only in
     * destroyPresenter.
     */
    private val dataScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * A weak reference, so the presenter does not keep a destroyed view alive. It is null before
     * bind and after unbind.
     */
    private var viewReference: WeakReference<TopicView>? = null

    /**
     * One instance serves the reply, forwarding and mention code as well as collectContent, so
     * every staff lookup goes through the same object.
     */
    private val staffForTopicRepository = StaffForTopicRepository()
    private val paging = ChatMessagePaging(topic)
    private val subscriptionDelegate = SubscriptionDelegate(topic, dataScope)
    private val subscriptionsDelegate = SubscriptionsDelegate(topic, dataScope)
    /**
     * Eagerly with replay 1 starts the upstream at once and keeps the latest topic for late
     * collectors. The read-note collector, collectContent and the delete and overflow delegates
     * all share this single upstream.
     */
    private val topicFlow = ChatTopicRepository.getTopicFlow(topic).shareIn(dataScope, SharingStarted.Eagerly, 1)
    /**
     * Emits true only while the state is Success.
     */
    private val isContentShowed = uiStateFlow.map { it is TopicView.UiState.Success }

    private val sendMessageDelegate = SendMessageDelegate(uiStateFlow, dataScope, topic)
    private val replyMessageDelegate = ReplyMessageDelegate(uiStateFlow, ChatMessageInteractor(topic), staffForTopicRepository, dataScope)
    /**
     * The presenter passes itself in as its ITopicPresenterDelegate.
     */
    private val deleteMessagesDelegate = DeleteMessagesDelegate(uiStateFlow, topic, dataScope, this)
    private val deleteTopicDelegate = DeleteTopicDelegate(uiStateFlow, subscriptionDelegate.subscriptionFlow, topicFlow)
    private val overflowMenuItemClickDelegate = OverflowMenuItemClickDelegate(uiStateFlow, subscriptionDelegate.subscriptionFlow, topicFlow)
    private val messageCopyDelegate = MessageCopyDelegate(uiStateFlow, topic, viewScope)
    private val selectedMessagesDelegate = SelectedMessagesDelegate(uiStateFlow, topic, viewScope)
    private val showMessageMenuDelegate = ShowMessageMenuDelegate(uiStateFlow, topic, dataScope)
    private val retrySendingMessageDelegate = RetrySendingMessageDelegate(uiStateFlow, topic, dataScope)
    private val cancelSendingMessageDelegate = CancelSendingMessageDelegate(uiStateFlow, topic, dataScope)
    private val openFileDelegate = OpenFileDelegate(uiStateFlow, topic, dataScope)
    private val chatMentionInteractor = ChatMentionInteractor()
    private val inputMentionsDelegate = InputMentionsDelegate(uiStateFlow, chatMentionInteractor, viewScope)
    private val voiceMessageDelegate = VoiceMessageDelegate(uiStateFlow)
    private val inputVoiceMessageDelegate = InputVoiceMessageDelegate(uiStateFlow, dataScope)
    private val forwardedMessagesDelegate = ForwardedMessagesDelegate(
        uiStateFlow, isContentShowed, topic, staffForTopicRepository, viewScope, forwardedMessages,
    )

    /**
     * Kept so that collectContent can cancel the previous collection before it starts a new one.
     */
    private var contentJob: Job? = null

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so every delegate
     * above already exists here. topicFlow, however, is already collecting, because shareIn with
     * Eagerly started it during initialisation.
     */
    init {
        ForwardedMessagesDelegate.requireTheSameTopic(forwardedMessages)
        subscriptionDelegate.collect()
        subscriptionsDelegate.collect()
        inputMentionsDelegate.collect()
        collectContent()
        // runCatching swallows any failure, so this launch never ends with an exception.
        // loadNextPage and reloadData wrap their paging calls the same way.
        dataScope.launch { runCatching { paging.loadFirstPageIfNeeded() } }
        // the open topic's messages are read, up to its newest one
        topicFlow.onEach { ChatInfoInteractor.sendReadNote(topic, it.seq) }.catchAndLog(this, null).launchIn(dataScope)
        // the topic's members: the toolbar's count, their read marks and the people that can be mentioned
        dataScope.launch { runCatching { ChatSubscriptionRepository.loadSubscribers(topic) } }
        // Each time the subscriber list changes, the mention candidates are reloaded from the
        // users' ids with the "usr" prefix removed.
        subscriptionsDelegate.subscriptionsFlow.onEach { subs -> chatMentionInteractor.loadStaffs(subs.map { it.user.removePrefix("usr") }, staffForTopicRepository) }
            .catchAndLog(this, null).launchIn(dataScope)
    }

    /** Messages, topic and subscriptions make one Success; fields that the actions set are kept. */
    private fun collectContent() {
        // Without this cancel, a retry would leave two collectors writing the state.
        contentJob?.cancel()
        // combine emits nothing until each of the five flows has emitted once, so the state stays
        // Loading until then. After that, a change in any one of them produces a new emission.
        contentJob = combine(
            ChatMessageInteractor(topic).getMessagesFlow().map { messages ->
                // the staff behind each sender and behind each replied or forwarded message's sender
                val users = messages.flatMap { listOfNotNull(it.user, it.replyMessage?.user, it.forwardMessage?.user) }.distinct()
                // Ids are sent with "usr" removed and empty ones dropped, and the result is keyed
                // by those bare ids. For example, "usr42" is looked up as staffs["42"] and stored
                // back under "usr42".
                val staffs = staffForTopicRepository.loadStaffs(users.map { it.removePrefix("usr") }.filter { it.isNotEmpty() })
                // Users without a staff entry are left out of the map.
                val staffByUser = users.mapNotNull { user -> staffs[user.removePrefix("usr")]?.let { user to it } }.toMap()
                messages.map { MessageWithStaffPresentationModel.from(it, staffByUser) }
            },
            topicFlow,
            subscriptionDelegate.subscriptionFlow,
            subscriptionsDelegate.subscriptionsFlow,
            ChatCommonRepository.isConnectedFlow,
        ) { messages, topicEntity, mySub, subs, isConnected ->
            val staff = if (topicEntity.isGroup()) null
            else topic.removePrefix("usr").let { staffForTopicRepository.loadStaffs(listOf(it))[it] }
            // The audio model is read from voiceMessageDelegate at the moment of each emission. A
            // change to that model alone triggers no new emission.
            val items = AddDateItemsDelegate.addDateItems(messages, voiceMessageDelegate.currentAudioMessagePresentationModel)
            // The toolbar joins the topic, my subscription, all subscriptions, the peer's staff
            // (null for a group) and connectivity. For a non-group topic, the peer is the topic
            // name with "usr" removed.
            val toolbar = ToolbarPresentationModel.from(topicEntity, mySub, subs, staff, isConnected)
            items to toolbar
        }.onEach { (items, toolbar) ->
            uiStateFlow.update { state ->
                (state as? TopicView.UiState.Success)?.copy(messageAdapterItems = items, toolbarData = toolbar)
                    ?: TopicView.UiState.Success(items, toolbar)
            }
        }.catchAndLog(this) { e ->
            uiStateFlow.value = TopicView.UiState.Error(ChatAppError.findAppError(e))
        }.launchIn(dataScope)
    }

    /**
     * Both this and requireView throw IllegalArgumentException when no view is bound.
     */
    override fun getView(): PresenterView = requireView()

    override fun requireView(): PresenterView = requireNotNull(viewReference?.get())

    override fun bind(requireView: PresenterView) {
        // The cast throws ClassCastException for any PresenterView that is not a TopicView.
        val view = requireView as TopicView
        viewReference = WeakReference(view)
        // Because uiStateFlow is a StateFlow, a newly bound view gets the current state at once
        // and then each change. The collector lives in viewScope and stops at unbind.
        uiStateFlow.onEach { view.showUiState(it) }.launchIn(viewScope)
        selectedMessagesDelegate.collect(view)
        forwardedMessagesDelegate.collectForwardedMessagesFlow()
    }

    /**
     * cancelChildren, rather than cancel, leaves viewScope usable, so a later bind can launch its
     * collectors again.
     */
    override fun unbind() {
        viewReference = null
        viewScope.coroutineContext.cancelChildren()
    }

    override fun destroyPresenter() {
        // The player is closed before the scopes are cancelled. After cancel, any later launch in
        // either scope is cancelled at once, so the presenter cannot be reused.
        voiceMessageDelegate.close()
        dataScope.cancel()
        viewScope.cancel()
    }

    override fun removePresenter(key: String) {}

    override fun savePresenter(key: String) {}

    /**
     * Nothing is written to or read from the bundle, so the screen state lives only in this
     * instance.
     */
    override fun saveState(bundle: Bundle) {}

    override fun restoreState(bundle: Bundle) {}

    override fun recalculateInsets() = inputMentionsDelegate.recalculateInsets()

    override fun onInsetsChanged(insets: WindowInsets) = inputMentionsDelegate.onInsetsChanged(insets)

    override fun loadNextPage(forceIfError: Boolean) {
        dataScope.launch { runCatching { paging.loadNextPage(forceIfError) } }
    }

    /**
     * The mentions and ranges gathered while typing are read at send time and passed along with
     * the raw text.
     */
    override fun sendMessage(rawMessage: String) {
        val (mentions, ranges) = inputMentionsDelegate.getMentionsData()
        sendMessageDelegate.sendMessage(rawMessage, mentions, ranges)
    }

    /**
     * Each file goes to sendFileMessage separately, while all the images go in a single
     * sendImageMessages call.
     */
    override fun sendFiles(uris: List<Uri>) = uris.forEach(sendMessageDelegate::sendFileMessage)

    override fun sendImages(uris: List<Uri>) = sendMessageDelegate.sendImageMessages(uris)

    override fun onTextChanged(input: String, start: Int, count: Int, after: Int) =
        inputMentionsDelegate.onTextChanged(input, start, count, after)

    /**
     * Unlike loadNextPage, this only asks paging to reload after an error.
     */
    override fun reloadData() {
        dataScope.launch { runCatching { paging.loadNextPageIfError() } }
    }

    /**
     * Because the state is reset to Loading first, the next Success is built fresh. Action-set
     * fields such as a pending reply or dialog are therefore dropped.
     */
    override fun retry() {
        uiStateFlow.value = TopicView.UiState.Loading
        collectContent()
    }

    override fun exit() = RouterHolder.router.exit()

    /**
     * Clears the one-shot event and clipboard data once the view reports them shown, so a later
     * bind does not receive them again from the StateFlow's current value.
     */
    override fun eventShowed() = uiStateFlow.updateIfSuccess { it.copy(uiEvent = null, copyToClipboardData = null) }

    override fun onMessageCopyClick(messageSeq: Int, shouldShowNotification: Boolean) =
        messageCopyDelegate.onMessageCopyClick(messageSeq, shouldShowNotification)

    override fun onMessageClick(messageSeq: Int) = showMessageMenuDelegate.show(messageSeq)

    override fun onMessageReplyClick(messageSeq: Int) = replyMessageDelegate.onMessageReplyClick(messageSeq)

    override fun onCloseReplyView() = uiStateFlow.updateIfSuccess { it.copy(replyOrForward = null) }

    override fun onMessageForwardClick(
        messageSeqList: List<Int>,
        factory: (List<MessageCoordsEntity>) -> Screen
    ) = forwardedMessagesDelegate.onMessageForwardClick(messageSeqList, factory)

    override fun onDeleteMessagesClick(seqList: List<Int>) = deleteMessagesDelegate.onDeleteMessagesClick(seqList)

    /**
     * A single message's delete confirmation goes through the same path as deleting a selection.
     */
    override fun showDeleteMessageConfirmationDialog(messageSeq: Int) = onDeleteMessagesClick(listOf(messageSeq))

    override fun deleteMessages(messageSeqList: List<Int>) {
        dataScope.launch {
            // A failure reaches the user as an Error event. The message list itself is not changed
            // here.
            runCatching { ChatMessageInteractor(topic).deleteMessages(messageSeqList) }
                .onFailure { showEvent(TopicView.UiEvent.Error(ChatAppError.findAppError(it))) }
        }
    }

    override fun onOverflowMenuItemClick() = overflowMenuItemClickDelegate.onOverflowMenuItemClick()

    override fun onToolbarContentClick(toolbarPreview: ToolbarPreviewPresentationModel) {
        // The mode comes from the replay cache, so until the subscription flow has emitted, the
        // click does nothing.
        val mode = subscriptionDelegate.subscriptionFlow.replayCache.firstOrNull()?.mode ?: return
        RouterHolder.router.navigateTo(Screens.TopicDetailsScreen(topic, toolbarPreview, mode))
    }

    override fun onAboutTopicMenuItemClick() {
        (uiStateFlow.value as? TopicView.UiState.Success)?.toolbarData?.let {
            // Works only in Success, and builds the preview from the toolbar's current data.
            onToolbarContentClick(ToolbarPreviewPresentationModel(it.fn, it.isOnline, it.avatarUrl, it.avatarData, it.seen))
        }
    }

    /**
     * Uses the same "usr"-stripped topic name that collectContent uses to find a personal topic's
     * peer.
     */
    override fun onProfileMenuItemClick() = openMention(topic.removePrefix("usr"))

    /**
     * Replaces the whole mentionData with one that hides the mention list.
     */
    override fun onAttachButtonClick() =
        uiStateFlow.updateIfSuccess { it.copy(mentionData = TopicView.MentionData(isHideMentionList = true)) }

    override fun onDeleteTopicClick() = deleteTopicDelegate.onDeleteTopicClick()

    override fun insertMention(initialText: String, mention: MentionGroupPresentationModel, lastChangedPosition: Int) =
        inputMentionsDelegate.insertMention(initialText, mention, lastChangedPosition)

    override fun messageCopiedToClipboard() = showEvent(TopicView.UiEvent.MessageCopied)

    override fun pinTopic(isPin: Boolean) {
        dataScope.launch {
            // Uses the same pattern as muteTopic: run on dataScope, and turn any failure into an
            // Error event.
            runCatching { ChatTopicInteractor.pinTopic(topic, isPin) }
                .onFailure { showEvent(TopicView.UiEvent.Error(ChatAppError.findAppError(it))) }
        }
    }

    override fun muteTopic(isMute: Boolean) {
        dataScope.launch {
            runCatching { ChatTopicInteractor.muteTopic(topic, isMute) }
                .onFailure { showEvent(TopicView.UiEvent.Error(ChatAppError.findAppError(it))) }
        }
    }

    /**
     * Opens the colleague screen by staff id, whereas openMention passes isChatId = true for ids
     * taken from chat data.
     */
    override fun openProfileScreen(staffId: String) = RouterHolder.router.navigateTo(Screens.ColleagueScreen(staffId))

    override fun openMention(staffId: String) = RouterHolder.router.navigateTo(Screens.ColleagueScreen(staffId, isChatId = true))

    /**
     * Clears the open request once the view has opened the file, so the file is not opened a
     * second time.
     */
    override fun fileOpened() = uiStateFlow.updateIfSuccess { it.copy(dataToOpenFile = null) }

    override fun recordVoiceMessage(context: Context) = inputVoiceMessageDelegate.recordVoiceMessage(context)

    override fun stopRecordVoiceMessage(context: Context) = inputVoiceMessageDelegate.stopRecordVoiceMessage(context)

    override fun deleteRecordVoiceMessage() = inputVoiceMessageDelegate.deleteRecordVoiceMessage()

    /**
     * The recording delegate sends the audio through the same sendMessageDelegate that text and
     * files use.
     */
    override fun sendVoiceMessage() = inputVoiceMessageDelegate.sendAudio(sendMessageDelegate)

    override fun playAndStopAudioMessage(model: AudioMessagePresentationModel, context: Context) =
        voiceMessageDelegate.playAndStopAudioMessage(model, context)

    /**
     * Pauses both the playback of received messages and the preview of the recorded message.
     */
    override fun pausePlayer() {
        voiceMessageDelegate.pause()
        inputVoiceMessageDelegate.pause()
    }

    override fun closePlayer() = voiceMessageDelegate.close()

    override fun playOrPauseVoiceMessage() = inputVoiceMessageDelegate.playOrPauseVoiceMessage()

    /**
     * Clears these one-shot dialog fields after the view has shown them, for the same reason as
     * eventShowed.
     */
    override fun deleteMessagesDialogShowed() = uiStateFlow.updateIfSuccess { it.copy(showDeleteMessagesDialog = null) }

    override fun deleteTopicConfirmationDialogShowed() =
        uiStateFlow.updateIfSuccess { it.copy(deleteTopicConfirmationDialog = null) }

    override fun onMessageMenuShowed() = uiStateFlow.updateIfSuccess { it.copy(messageActionsMenuDialog = null) }

    override fun overflowMenuShowed() = uiStateFlow.updateIfSuccess { it.copy(overflowMenuDialog = null) }

    override fun openFile(messageSeq: Int) = openFileDelegate.openFile(messageSeq)

    override fun onMessageRetrySending(messageSeq: Int) = retrySendingMessageDelegate.retry(messageSeq)

    override fun onMessageCancelSending(messageSeq: Int) = cancelSendingMessageDelegate.cancel(messageSeq)
}
