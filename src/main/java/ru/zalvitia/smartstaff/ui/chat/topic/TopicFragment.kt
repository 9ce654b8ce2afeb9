/*
 * Shows one chat topic: the message list, the toolbar, the reply or forward panel, and the input
 * tools for text, files, images, voice and mentions. The presenter is created once in
 * attachPresenter, bound in onResume and unbound in onPause. It pushes whole TopicView.UiState
 * objects into showUiState, which switches between the loading, content and error layouts and
 * applies each optional field of a Success state. User actions travel back to the presenter
 * through delegate helpers and listener callbacks. The order of steps matters: activity-result
 * launchers are registered before the view exists, and the adapter getter only works after
 * setupMessagesRecyclerView has installed the MessagesAdapter.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

import androidx.fragment.app.setFragmentResult
import android.content.Context
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import java.util.UUID
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.Selection
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.core.utils.KeyboardEventListener
import ru.zalvitia.smartstaff.core.utils.ShowKeyboardRunnable
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.disableMotionSplitting
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.forwardedMessageArgument
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.DeleteTopicsDialogDelegate
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.ForwardMessageFragmentResultScope
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.ReplyOrForwardMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.common.model.ReplyOrForwardPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.util.ui.ChatFileUtils
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.BottomButtonsAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.MentionAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessageAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.audio_permission.AudioRecordPermissionDialog
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.SelectFileBottomDialogFragment
import ru.zalvitia.smartstaff.ui.chat.topic.models.Button
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.CopyToClipboardDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.InputMentionsDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.InputVoiceMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.LightenMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.MessagesRecyclerViewScrollDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.OnMenuItemClickDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.ScrollDownButtonDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.SendMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.ShowEventDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.ShowMessageMenuDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.ToolbarDelegate
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.enableDisableSelectionMode
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.setUpOverflowMenu
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.setupBottomTools
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.setupMessagesRecyclerView
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.setupScrollDownButton
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.setupToolbar
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.setupTooltip
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.showDeleteMessagesConfirmationDialog
import ru.zalvitia.smartstaff.ui.chat.topic.view.delegate.updateSelectionBottomTools
import app.tooltip.Tooltip

/**
 * Also acts as the listener for menu dialogs, confirmation dialogs, forward results and file
 * selection. Those callbacks all route into the same presenter.
 */
class TopicFragment : BaseFragment(layoutId = R.layout.fragment_topic), TopicView, MenuDialogFragment.MenuActionListener, ConfirmationListener, ForwardMessageFragmentResultScope, SelectFileBottomDialogFragment.OnFilesSelectedListener {

    private val binding: FragmentTopicBinding by ViewBindingProperty(this, FragmentTopicBinding::bind)

    /**
     * Group mode is true when the topic argument contains the substring "grp"; for example "grp42"
     * gives true. The value is computed on first access and then cached, so later changes to the
     * argument are not seen.
     */
    private val isGroup by lazy(LazyThreadSafetyMode.NONE) { argumentTopic.contains("grp") }

    private lateinit var softwareKeyboardWindowInsetsObserver: SoftwareKeyboardWindowInsetsObserver
    private lateinit var errorViewableDelegate: ErrorViewable

    private lateinit var presenter: ITopicPresenter

    /**
     * The latest state given to showUiState. setupBottomTools receives this flow, so the bottom
     * tools can react to every state, including Loading and Error.
     */
    private val uiStateFlow = MutableStateFlow<TopicView.UiState>(TopicView.UiState.Loading)

    /**
     * Keys of the selected messages converted to Int. updateMessageSelection writes them, and they
     * are exposed through getSelectedMessageFlow.
     */
    private val selectedMessagesStateFlow = MutableStateFlow<List<Int>>(emptyList())
    override fun getSelectedMessageFlow(): Flow<List<Int>> = selectedMessagesStateFlow

    override fun generateViewId(): String = UUID.randomUUID().toString()

    /**
     * Reads the adapter installed by setupMessagesRecyclerView. requireNotNull throws if no
     * adapter is set yet or if it is not a MessagesAdapter, so this getter must not be used before
     * that setup or after the view is gone.
     */
    private val adapter get() = requireNotNull(binding.messagesRecyclerView.adapter as? MessagesAdapter)

    /**
     * IMAGE opens the images-only visual media picker and FILE opens a multi-content picker for
     * any MIME type. Other buttons do nothing here. Both launchers are lateinit values assigned in
     * onAttach, so a click must come after attach.
     */
    private val bottomButtonsAdapter by BottomButtonsAdapter.provide {
        when (it) {
            Button.IMAGE -> pickImages.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            Button.FILE -> pickFiles.launch("*/*")
            else -> {}
        }
    }
    /**
     * Assigned through the setupScrollDownButton callback. onMenuDismiss reads it, so a menu
     * dismissal before onViewCreated would throw.
     */
    private lateinit var scrollDownButtonDelegate: ScrollDownButtonDelegate
    /**
     * Ordinals of the profile and about-topic view types, handed to setupMessagesRecyclerView as
     * its pinned item types.
     */
    private val pinnedItemViewTypes = listOf(MessagesAdapter.ComplexViewType.PROFILE.ordinal, MessagesAdapter.ComplexViewType.ABOUT_TOPIC.ordinal)
    /**
     * The last Success state shown, used for diffing. It survives Loading and Error, so the next
     * Success is compared with the last list actually displayed. It is reset to null in
     * onDestroyView so a new view gets a full render.
     */
    private var prevSuccessState: TopicView.UiState.Success? = null
    private var prevToolbarModel: ToolbarPresentationModel? = null
    private var tooltipHolder: Tooltip? = null
    private lateinit var inputVoiceMessageDelegate: InputVoiceMessageDelegate
    private lateinit var pickFiles: ActivityResultLauncher<String>
    private lateinit var pickImages: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Registered as a property initializer, which happens at construction, before the fragment is
     * created. When permission is granted, recording starts. When it is denied, the explanation
     * dialog is shown only if the fragment is still attached to an activity.
     */
    private val mRequestVoiceMessagePermissionsLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                presenter.recordVoiceMessage(requireContext())
            } else {
                activity?.let {
                    AudioRecordPermissionDialog.show(it.supportFragmentManager)
                }
            }
        }

    /**
     * The cast throws ClassCastException for any item that is not a MentionGroupPresentationModel.
     * The click needs inputMentionDelegate, which is only assigned in onViewCreated.
     */
    private val mentionsAdapter by MentionAdapter.provide {
        val mentionGroup = it as MentionGroupPresentationModel
        inputMentionDelegate.insertMention(mentionGroup)
    }
    private lateinit var inputMentionDelegate: InputMentionsDelegate

    /**
     * The values below are stored in the fragment arguments and filled by newInstance. The topic
     * defaults to an empty string and the toolbar preview defaults to null.
     */
    private var argumentTopic: String by stringArgument("topic", "")
    private var argumentToolbarPreview: ToolbarPreviewPresentationModel? by parcelableArgument(key = "toolbar-preview", defaultValue = null)
    private var argumentForwardedMessages: ArrayList<MessageCoordsEntity> by forwardedMessageArgument(ArrayList())

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // An empty list comes back when the user picks nothing, so nothing is sent. Picked files
        // take the same path as files chosen in the select-file dialog.
        pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            if (uris.isNotEmpty()) {
                onFilesSelected(uris)
            }
        }

        // Image URIs are sent through sendImageMessages, not the file path. presenter must already
        // be initialized when a result arrives.
        pickImages = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            if (uris.isNotEmpty()) {
                SendMessageDelegate.sendImageMessages(uris, binding, presenter)
            }
        }
    }

    private fun registerKeyboardListener() {
        // Any value other than true, whether false or null, clears focus from the message field.
        // This happens, for example, when the keyboard closes.
        KeyboardEventListener(this, binding.root) {
            if (it != true) binding.bottomTools.bottomToolsMessage.messageEditText.clearFocus()
        }
    }

    override fun attachPresenter() {
        // The guard keeps a single presenter for the fragment's lifetime when attachPresenter is
        // called again.
        if (!::presenter.isInitialized) {
            presenter = TopicPresenter(
                argumentTopic,
                argumentForwardedMessages
            )
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Returns whether a selection existed before clearing it. With three messages selected, back
     * clears them and returns true; with no selection it returns false, so the back press is not
     * consumed.
     */
    override fun onBackPressed() =
        adapter.selectionTracker.hasSelection().also { adapter.selectionTracker.clearSelection() }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        when (confirmCode) {
            // подтверждение удаления топика
            1000 -> {
                deleteTopic()
            }
            // The message seqs come back in the dialog's extra bundle under EXTRA_MESSAGE_SEQ. If
            // the extra or the key is missing, nothing is deleted.
            DELETE_MESSAGES_CONFIRMATION_CODE -> {
                extra?.getIntegerArrayList(EXTRA_MESSAGE_SEQ)?.let {
                    presenter.deleteMessages(it)
                }
            }
        }
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {}

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {}

    /**
     * The previous-state fields refer to the old view. Clearing them makes the next view diff
     * against null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        prevToolbarModel = null
        tooltipHolder = null
        prevSuccessState = null
    }

    override fun onFilesSelected(uris: List<Uri>) {
        SendMessageDelegate.sendFilesMessage(uris, binding, presenter)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, the keyboard is closed, voice recording and playback are cancelled, the
        // bottom margin applied for the keyboard is reset to 0, and inset observation stops. The
        // isInitialized checks cover calls made before onViewCreated.
        if (hidden) {
            hideKeyboard()
            cancelAudio()
            with(binding.contentLayout) { setMargins(bottom = 0) }
            if (::softwareKeyboardWindowInsetsObserver.isInitialized) {
                softwareKeyboardWindowInsetsObserver.cancelObserveWindowInsets()
            }
        } else {
            if (::softwareKeyboardWindowInsetsObserver.isInitialized) {
                softwareKeyboardWindowInsetsObserver.observeWindowInsets()
            }
        }
    }

    override fun onMenuDismiss(confirmCode: Int) {
        // Reverses the highlight added when the message menu opened, using the scroll-down button
        // visibility flow.
        LightenMessageDelegate.dim(binding, scrollDownButtonDelegate.scrollDownButtonVisibilityFlow)
    }

    override fun onMenuItemClick(confirmCode: Int, item: MenuItemPresentationModel<*>, extra: Bundle?) {
        // Each menu action maps to one handler. Reply posts a keyboard-show runnable so the field
        // gets focus after the current frame. Copy passes true only below API 33. Select and
        // forward use the message seq as the selection key or list.
        OnMenuItemClickDelegate.process(
            item,
            extra,
            EXTRA_MESSAGE_SEQ,
            presenter::showDeleteMessageConfirmationDialog,
            presenter::onMessageClick,
            presenter::onDeleteTopicClick,
            { messageSeq ->
                presenter.onMessageReplyClick(messageSeq)
                binding.bottomTools.bottomToolsMessage.messageEditText.post(ShowKeyboardRunnable(binding.bottomTools.bottomToolsMessage.messageEditText, true))
            },
            { messageSeq ->
                presenter.onMessageCopyClick(messageSeq, Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            },
            { messageSeq ->
                adapter.selectionTracker.select(messageSeq.toLong())
            },
            { messageSeq ->
                presenter.onMessageForwardClick(listOf(messageSeq), ::showForwardMessageDialog)
            },
            { messageSeq ->
                presenter.onDeleteMessagesClick(listOf(messageSeq))
            },
            presenter::onAboutTopicMenuItemClick,
            presenter::onProfileMenuItemClick,
            PinTopicHandler(presenter),
            MuteTopicHandler(presenter),
            MessageRetrySendingHandler(presenter),
            MessageCancelSendingHandler(presenter)
        )
    }

    /**
     * Unbinding here, paired with bind in onResume, means the presenter only pushes state while
     * the fragment is resumed. Audio is stopped first.
     */
    override fun onPause() {
        super.onPause()
        cancelAudio()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State can be saved while there is no view, for example on the back stack. In that case
        // binding and adapter would throw, so saving stops.
        view ?: return
        LightenMessageDelegate.store(outState, binding.messagesRecyclerView)
        adapter.selectionTracker.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops touch events from being split between child views of the root.
        binding.root.disableMotionSplitting()

        errorViewableDelegate = DefaultErrorViewableDelegate(binding.errorLayout) {
            presenter.retry()
        }

        // The observer adjusts contentLayout for the keyboard. It is tied to the view lifecycle,
        // and onHiddenChanged pauses and resumes it.
        softwareKeyboardWindowInsetsObserver = SoftwareKeyboardWindowInsetsObserver(binding.contentLayout, view)
        viewLifecycleOwner.lifecycle.addObserver(softwareKeyboardWindowInsetsObserver)

        setupTooltip(binding) {
            tooltipHolder = it
        }

        // This installs the MessagesAdapter. Every later line that reads adapter, starting with
        // setupToolbar, depends on it having run first.
        setupMessagesRecyclerView(
            binding,
            isGroup,
            tooltipHolder,
            pinnedItemViewTypes,
            presenter,
            savedInstanceState,
            PREFETCH_DISTANCE,
            ::updateMessageSelection
        )

        setupToolbar(binding, presenter, adapter, argumentToolbarPreview)

        setupScrollDownButton(binding) {
            scrollDownButtonDelegate = it
        }

        setupBottomTools(
            binding,
            bottomButtonsAdapter,
            presenter::onAttachButtonClick,
            adapter,
            presenter,
            ::sendMessage,
            uiStateFlow,
            viewLifecycleOwner.lifecycleScope,
            mRequestVoiceMessagePermissionsLauncher
        )

        setUpOverflowMenu(binding, presenter)

        // After a forward completes, the count of messages and chats is shown as an event and the
        // selection used for the forward is cleared.
        setOnMessagesForwardedFragmentResultListener { messageCount, chatCount ->
            showEvent(TopicView.UiEvent.MessagesForwarded(messageCount, chatCount))
            adapter.selectionTracker.clearSelection()
        }

        val clientBinding = binding.bottomTools.bottomToolsMessage
        // Receives the fragment lifecycleScope, not the view's lifecycle scope.
        inputVoiceMessageDelegate = InputVoiceMessageDelegate(
            lifecycleScope,
            clientBinding
        )

        inputMentionDelegate = InputMentionsDelegate(
            binding,
            mentionsAdapter,
            presenter,
            requireContext()
        )
        inputMentionDelegate.setupMentions()

        registerKeyboardListener()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Reapplies the message highlight saved by LightenMessageDelegate.store in
        // onSaveInstanceState.
        LightenMessageDelegate.restore(savedInstanceState, binding)
    }

    override fun onWindowInsetsChanged(insets: WindowInsets) {
        super.onWindowInsetsChanged(insets)
        presenter.onInsetsChanged(insets)
    }

    override fun showUiState(state: TopicView.UiState) {
        // Published before rendering, so collectors of uiStateFlow see every state, including
        // Loading and Error.
        uiStateFlow.update { state }

        when (state) {
            TopicView.UiState.Loading -> {
                processLoading()
                errorViewableDelegate.hideError()
                with(binding.loadingLayout.root) { visible() }
                with(binding.contentLayout) { gone() }
            }
            is TopicView.UiState.Success -> {
                // Renders against the previous Success and then stores the new one, so each
                // Success is diffed against the one shown before it.
                processSuccess(state, prevSuccessState)
                errorViewableDelegate.hideError()
                with(binding.loadingLayout.root) { gone() }
                with(binding.contentLayout) { visible() }
                prevSuccessState = state
            }
            is TopicView.UiState.Error -> {
                processError(state)
                with(binding.contentLayout) { gone() }
                with(binding.loadingLayout.root) { gone() }
                // In the error layout, retry calls presenter.retry as set up in onViewCreated.
                errorViewableDelegate.showError(state.error, null)
            }
        }
    }

    private fun processError(state: TopicView.UiState.Error) {
        // Loading and Error both fall back to the toolbar preview from the arguments, because no
        // toolbar data is available yet.
        showToolbarPreview()
    }

    private fun processLoading() {
        showToolbarPreview()
    }

    private fun processSuccess(state: TopicView.UiState.Success, prevSuccessState: TopicView.UiState.Success?) {
        // Toolbar, reply or forward panel, and message list are applied on every Success. The
        // remaining fields follow the rule below.
        updateToolbar(state.toolbarData)
        showReplyOrForwardMessage(state.replyOrForward)
        showItems(state.messageAdapterItems, prevSuccessState?.messageAdapterItems)

        // Each optional field but the voice state (null closes its panel) is handled only when
        // present. The helpers that show something report back to the presenter (eventShowed,
        // overflowMenuShowed and so on).
        state.uiEvent?.let(this::showEvent)
        state.deleteTopicConfirmationDialog?.let(this::showDeleteTopicConfirmationDialog)
        state.overflowMenuDialog?.let(this::showOverflowMenu)
        state.copyToClipboardData?.let { CopyToClipboardDelegate.copy(requireContext(), it, presenter::eventShowed) }
        state.mentionData?.let { updateMentionData(it) }
        state.messageActionsMenuDialog?.let { showMessageMenu(it) }
        state.isQueuedMessageSelected?.let { updateSelectionBottomTools(it, binding) }
        state.dataToOpenFile?.let(this::openFile)
        state.showDeleteMessagesDialog?.let { showDeleteMessagesConfirmationDialog(it.seqList) }
        updateVoiceMessageState(state.voiceMessageState)
    }

    private fun openFile(data: TopicView.DataToOpenFile) {
        // When no app can open the file, a notification is shown instead. The presenter is told
        // the file was handled in both cases.
        ChatFileUtils.open(data.name, data.uri, data.mime) {
            showEvent(TopicView.UiEvent.TextNotification(TextHolder.Resource(R.string.chat_app_not_found)))
        }
        presenter.fileOpened()
    }

    private fun updateToolbar(model: ToolbarPresentationModel) {
        // The previous model is passed so the delegate can compare with it. It is null on the
        // first render and after onDestroyView.
        ToolbarDelegate.update(isGroup, binding.toolbarLayout, prevToolbarModel, model)
        prevToolbarModel = model
    }

    private fun showReplyOrForwardMessage(replyMessage: ReplyOrForwardPresentationModel?) {
        ReplyOrForwardMessageDelegate.show(binding.bottomTools.bottomToolsReplyOrForwardLayout, replyMessage)
    }

    private fun showItems(
        items: List<MessageAdapterItemPresentationModel>,
        prevItems: List<MessageAdapterItemPresentationModel>?
    ) {
        // Прокрутка и стратегия восстановления состояний выставляются после коммита нового списка
        adapter.submitList(items) {
            // prevItems is null on the first Success after a new view, so the scroll delegate has
            // nothing to compare against.
            MessagesRecyclerViewScrollDelegate.onListCommitted(binding.messagesRecyclerView, items, prevItems)
            adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        }
    }

    private fun updateVoiceMessageState(voiceMessageState: TopicView.VoiceMessageState?) {
        inputVoiceMessageDelegate.setupVoiceMessageView(voiceMessageState)
    }

    private fun deleteTopic() {
        // The result carries the topic under FRAGMENT_RESULT_TOPIC_PARAM_KEY, so a listener on
        // FRAGMENT_RESULT_DELETE_TOPIC_KEY learns which topic was removed before the presenter
        // exits.
        setFragmentResult(FRAGMENT_RESULT_DELETE_TOPIC_KEY, bundleOf(FRAGMENT_RESULT_TOPIC_PARAM_KEY to argumentTopic))

        presenter.exit()
    }

    private fun showToolbarPreview() {
        // Throws if the toolbar-preview argument is absent. newInstance always supplies one.
        val toolbarPreview = requireNotNull(argumentToolbarPreview)
        ToolbarDelegate.showPreview(isGroup, toolbarPreview, binding.toolbarLayout)
    }

    private fun showOverflowMenu(overflowMenu: TopicView.OverflowMenuDialog) {
        // The menu opens right-aligned at 8dp and 32dp. The items are copied into an ArrayList for
        // the dialog call, and the presenter is told once the show request is made.
        MenuDialogFragment.show(
            childFragmentManager,
            ArrayList(overflowMenu.items),
            menuGravity = MenuDialogFragment.Companion.MenuGravity.RIGHT,
            position = PointF(8f.dpToPx(), 32f.dpToPx())
        ).also {
            presenter.overflowMenuShowed()
        }
    }

    private fun showDeleteMessagesConfirmationDialog(messageSeqList: List<Int>) {
        // Calls the imported extension of the same name; the three-argument form selects it. The
        // dialog answers through onClickBtnDialog with DELETE_MESSAGES_CONFIRMATION_CODE and the
        // seqs under EXTRA_MESSAGE_SEQ.
        showDeleteMessagesConfirmationDialog(
            messageSeqList,
            DELETE_MESSAGES_CONFIRMATION_CODE,
            EXTRA_MESSAGE_SEQ
        )
        presenter.deleteMessagesDialogShowed()
    }

    private fun showDeleteTopicConfirmationDialog(data: TopicView.DeleteTopicConfirmationDialog) {
        // The presenter is notified right after the dialog is requested.
        DeleteTopicsDialogDelegate.show(this, data.topic, data.subscription)
        presenter.deleteTopicConfirmationDialogShowed()
    }

    private fun cancelAudio() {
        // Runs on pause and when the fragment is hidden. It discards any recording in progress and
        // pauses playback.
        presenter.deleteRecordVoiceMessage()
        presenter.pausePlayer()
    }

    private fun showMessageMenu(menuData: TopicView.MessageActionsMenuDialog) {
        // EXTRA_MESSAGE_SEQ is the bundle key that onMenuItemClick later receives back from the
        // menu.
        ShowMessageMenuDelegate.show(this, binding, EXTRA_MESSAGE_SEQ, menuData)
        presenter.onMessageMenuShowed()
    }

    private fun updateMentionData(mentionData: TopicView.MentionData) {
        // Each non-null field is applied in this order: list, hide, height, text and cursor, then
        // highlight ranges. isHideMentionList only acts when true; false leaves the list as it is.
        mentionData.mentionList?.let { inputMentionDelegate.updateMentions(it) }
        mentionData.isHideMentionList?.let {
            if (it) {
                inputMentionDelegate.hideMentionsList()
            }
        }
        mentionData.mentionsListHeight?.let { inputMentionDelegate.recalculateMentionsListHeight(it) }
        mentionData.textAndCursorPair?.let { inputMentionDelegate.updateMessageText(it) }
        mentionData.ranges?.let { inputMentionDelegate.highlightMessageText(it) }
    }

    private fun showEvent(event: TopicView.UiEvent) {
        // The event shows inside snackbarRootLayout, and the presenter is then told it was shown.
        ShowEventDelegate.showEvent(event, binding.snackbarRootLayout)
        presenter.eventShowed()
    }

    /**
     * Passed as the callback to onMessageForwardClick, which hands it the messages to forward.
     */
    private fun showForwardMessageDialog(messages: List<MessageCoordsEntity>) = ForwardMessageScreen(messages)

    /**
     * Public because setupBottomTools receives it as a function reference to call for the send
     * action.
     */
    fun sendMessage() {
        SendMessageDelegate.sendTextMessage(binding, presenter)
    }

    /**
     * Called through the callback given to setupMessagesRecyclerView when the selection changes.
     * It toggles the selection-mode UI and republishes the selected keys.
     */
    fun updateMessageSelection() {
        enableDisableSelectionMode(binding)
        val selection = adapter.selectionTracker.selection
        // Часть выделенных ключей хранится в закрытом поле Selection
        val hiddenKeysField = Selection::class.java.getDeclaredField("x")
        hiddenKeysField.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val hiddenKeys = hiddenKeysField.get(selection) as Set<Long>
        // The union of two sets keeps each key once even if it appears in both, and then each Long
        // key is turned into an Int seq for selectedMessagesStateFlow.
        selectedMessagesStateFlow.value = (selection.toSet() + hiddenKeys)
            .map(Long::toInt)
    }

    companion object {
        /**
         * Public keys that a parent fragment uses to receive the deleted topic from deleteTopic.
         */
        const val FRAGMENT_RESULT_DELETE_TOPIC_KEY = "DELETE_TOPIC_KEY"
        const val FRAGMENT_RESULT_TOPIC_PARAM_KEY = "TOPIC_PARAM_KEY"
        private const val EXTRA_MESSAGE_SEQ = "MESSAGE_SEQ"
        /**
         * Used to tell the delete-messages confirmation apart from the topic deletion code in
         * onClickBtnDialog.
         */
        private const val DELETE_MESSAGES_CONFIRMATION_CODE = 1001
        /**
         * Passed to setupMessagesRecyclerView.
         */
        private const val PREFETCH_DISTANCE = 50

        fun newInstance(
            topic: String,
            toolbarPreview: ToolbarPreviewPresentationModel,
            forwardedMessages: List<MessageCoordsEntity> = emptyList(),
        ) =
            TopicFragment()
                .also {
                    it.argumentTopic = topic
                    it.argumentToolbarPreview = toolbarPreview
                    // The list is copied into a new ArrayList because the argument delegate stores
                    // an ArrayList.
                    it.argumentForwardedMessages = ArrayList(forwardedMessages)
                }
    }
}
