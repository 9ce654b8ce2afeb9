/*
 * Wires the topic screen's views to a presenter. Top-level functions attach adapters, listeners
 * and menus to the binding, while small delegates hold what must last beyond one call: scroll-down
 * visibility, mentions, clipboard, menu dispatch and list scrolling. The message list's
 * SelectionTracker is the shared state. setupMessagesRecyclerView creates it, and its observer
 * feeds the selection-mode flow and onSelectionChanged. The toolbar, the bottom tools and
 * enableDisableSelectionMode then read or clear it.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.WindowInsets
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.RecyclerViewItemDetailsLookup
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding
import ru.zalvitia.smartstaff.ui.chat.common.util.ui.ChatFileUtils
import ru.zalvitia.smartstaff.ui.chat.topic.ITopicPresenter
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.BottomButtonsAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.MentionAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.IMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessageAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.message_actions.MessageActionMenuItem
import ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.topic.TopicOverflowMenuItem
import ru.zalvitia.smartstaff.ui.chat.topic.layoutmanager.PinFirstTopItemLayoutManager
import ru.zalvitia.smartstaff.ui.chat.topic.models.IMentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import app.tooltip.Tooltip

// View-side pieces of the topic screen (TopicFragment): each sets up or updates one part of FragmentTopicBinding.

private val FragmentTopicBinding.messagesAdapter get() = messagesRecyclerView.adapter as? MessagesAdapter

/**
 * Selection keys were made from Int seqs, so converting them back loses nothing; the order is the
 * selection's iteration order.
 */
private fun MessagesAdapter.selectedSeqList() = selectionTracker.selection.map(Long::toInt)

fun setupTooltip(binding: FragmentTopicBinding, onCreated: (Tooltip) -> Unit) {
    onCreated(Tooltip(binding.tooltipLayout.tooltip))
}

fun setupMessagesRecyclerView(
    binding: FragmentTopicBinding,
    isGroup: Boolean,
    tooltip: Tooltip?,
    pinnedItemViewTypes: List<Int>,
    presenter: ITopicPresenter,
    savedInstanceState: Bundle?,
    prefetchDistance: Int,
    onSelectionChanged: () -> Unit,
) {
    val recyclerView = binding.messagesRecyclerView
    val context = recyclerView.context
    // Holders collect the selection-mode flow in this scope; when the root has no lifecycle owner
    // yet, a new MainScope is used instead.
    val scope: CoroutineScope = binding.root.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
    // One flow shared by every message holder, written only by the selection observer below.
    val isInSelectionModeFlow = MutableStateFlow(false)
    // Clicks are routed to the presenter. An avatar click first hides the tooltip, and a message
    // click lightens that message before the presenter reacts. Links open through an ACTION_VIEW
    // intent, and images open through ChatFileUtils.
    val adapter = MessagesAdapter(
        isGroupTopic = isGroup,
        isInSelectionModeFlow = isInSelectionModeFlow,
        viewLifecycleScope = scope,
        onAvatarClick = { staffId, view -> tooltip?.hide(false); presenter.openProfileScreen(staffId) },
        onMessageClick = { seq, _ ->
            LightenMessageDelegate.lighten(binding, seq)
            presenter.onMessageClick(seq)
        },
        onContentClick = { content ->
            when (content) {
                is TopicView.ContentMessageType.Mention -> presenter.openMention(content.id)
                is TopicView.ContentMessageType.File -> presenter.openFile(content.messageSeq)
                is TopicView.ContentMessageType.Link -> openLink(context, content.link)
                is TopicView.ContentMessageType.Image -> ChatFileUtils.open("", Uri.parse(content.url), "image/*")
            }
        },
        onCancelSendingClick = presenter::onMessageCancelSending,
        onAudioClick = { presenter.playAndStopAudioMessage(it, context) },
        onProfileClick = presenter::openProfileScreen,
    )
    recyclerView.layoutManager = PinFirstTopItemLayoutManager(context, pinnedItemViewTypes)
    // Only IMessagePresentationModel items have keys (their seq as a Long), so date, profile and
    // other rows can't be selected. An unknown key maps to -1, RecyclerView's NO_POSITION. E.g.
    // seq 57 gives key 57, and getPosition(57) finds that item's index.
    val keyProvider = object : ItemKeyProvider<Long>() {
        override fun getKey(position: Int) =
            (adapter.currentList.getOrNull(position) as? IMessagePresentationModel)?.seq?.toLong()

        override fun getPosition(key: Long) =
            adapter.currentList.indexOfFirst { (it as? IMessagePresentationModel)?.seq?.toLong() == key }
    }
    // Assigned before the adapter is attached below, so the lateinit field is set by the time
    // holders are created; long storage matches the Long keys.
    adapter.selectionTracker = SelectionTracker.Builder(
        "topic-messages", recyclerView, keyProvider,
        RecyclerViewItemDetailsLookup<Long>(recyclerView), StorageStrategy.createLongStorage(),
    ).build()
    // A live change and a restored selection both refresh the flow and the caller in the same way,
    // so a selection restored from the Bundle puts the screen back into selection mode.
    adapter.selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
        override fun onSelectionChanged() {
            isInSelectionModeFlow.value = adapter.selectionTracker.hasSelection()
            onSelectionChanged()
        }

        override fun onSelectionRestored() {
            isInSelectionModeFlow.value = adapter.selectionTracker.hasSelection()
            onSelectionChanged()
        }
    })
    // A saved scroll position is held until the adapter has items, so it survives the asynchronous
    // first commit instead of applying to an empty list.
    adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    recyclerView.adapter = adapter
    adapter.selectionTracker.onRestoreInstanceState(savedInstanceState)
    // The list is reversed, so older pages load when the last items come near the top.
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The cast expects the layout manager set above to be a LinearLayoutManager. E.g. with
            // 50 items and prefetchDistance 5, loading starts once position 45 or later is
            // visible, and loadNextPage is called on every scroll callback while that holds.
            val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            if (lastVisible >= adapter.itemCount - prefetchDistance) presenter.loadNextPage()
        }
    })
}

private fun openLink(context: Context, link: String) {
    // Any failure, such as no app to handle the link or a malformed link, is swallowed, so the
    // click does nothing.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
}

fun setupToolbar(
    binding: FragmentTopicBinding,
    presenter: ITopicPresenter,
    adapter: MessagesAdapter,
    toolbarPreview: ToolbarPreviewPresentationModel?,
) {
    binding.toolbarLayout.toolbar.setNavigationOnClickListener { presenter.exit() }
    binding.toolbarLayout.toolbarContentLayout.setOnClickListener {
        // The preview is captured at setup; when it is null, the content click does nothing.
        toolbarPreview?.let(presenter::onToolbarContentClick)
    }
    // Clearing the selection fires the tracker's observer, which leaves selection mode.
    binding.toolbarActionModeLayout.toolbar.setNavigationOnClickListener { adapter.selectionTracker.clearSelection() }
}

fun setUpOverflowMenu(binding: FragmentTopicBinding, presenter: ITopicPresenter) {
    // Each call adds one more item. Any item click on this toolbar goes to onOverflowMenuItemClick
    // and is reported as handled.
    binding.toolbarLayout.toolbar.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.chat_topic_overflow_menu)
        .setIcon(R.drawable.dsssdk_icon_menu)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    binding.toolbarLayout.toolbar.setOnMenuItemClickListener {
        presenter.onOverflowMenuItemClick()
        true
    }
}

/** Shows the scroll-down button while the newest message (position 0 of the reversed list) is out of view. */
class ScrollDownButtonDelegate(private val binding: FragmentTopicBinding) {
    /**
     * Private and mutable, exposed read-only: LightenMessageDelegate.dim reads the flow to put the
     * button back as it was.
     */
    private val visibilityFlow = MutableStateFlow(false)
    val scrollDownButtonVisibilityFlow: StateFlow<Boolean> = visibilityFlow.asStateFlow()

    init {
        binding.scrollDownButton.isVisible = false
        binding.scrollDownButton.setOnClickListener { binding.messagesRecyclerView.smoothScrollToPosition(0) }
        binding.messagesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Position 0 is the newest message, so a first visible position of 0 hides the
                // button and 3 shows it. Without a LinearLayoutManager the position falls back to
                // 0, so the button stays hidden.
                val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                visibilityFlow.value = first > 0
                binding.scrollDownButton.isVisible = first > 0
            }
        })
    }
}

fun setupScrollDownButton(binding: FragmentTopicBinding, onCreated: (ScrollDownButtonDelegate) -> Unit) {
    onCreated(ScrollDownButtonDelegate(binding))
}

fun setupBottomTools(
    binding: FragmentTopicBinding,
    bottomButtonsAdapter: BottomButtonsAdapter,
    onAttachButtonClick: () -> Unit,
    adapter: MessagesAdapter,
    presenter: ITopicPresenter,
    sendMessage: () -> Unit,
    uiStateFlow: StateFlow<TopicView.UiState>,
    scope: CoroutineScope,
    recordAudioPermissionLauncher: ActivityResultLauncher<String>,
) {
    val tools = binding.bottomTools
    val input = tools.bottomToolsMessage
    tools.bottomButtonsRecyclerView.adapter = bottomButtonsAdapter
    // The attach buttons start hidden; the attach button toggles them, and every send hides them
    // again.
    tools.bottomButtonsRecyclerView.isVisible = false
    input.attachButton.setOnClickListener {
        tools.bottomButtonsRecyclerView.isVisible = !tools.bottomButtonsRecyclerView.isVisible
        onAttachButtonClick()
    }
    input.sendButton.setOnClickListener {
        // With a paused or stopped recording, send posts the voice message. Any other state sends
        // the typed text, including a non-Success UI state that has no voice state.
        val voiceState = (uiStateFlow.value as? TopicView.UiState.Success)?.voiceMessageState
        if (voiceState is TopicView.VoiceMessageState.PauseRecord || voiceState is TopicView.VoiceMessageState.StopRecording) {
            presenter.sendVoiceMessage()
        } else {
            sendMessage()
        }
        tools.bottomButtonsRecyclerView.isVisible = false
    }
    input.messageEditText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // Every edit goes to the presenter with its position data, including text set in code
        // through updateMessageText.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            presenter.onTextChanged(s.toString(), start, before, count)
        override fun afterTextChanged(s: Editable?) = Unit
    })
    // Only the permission request is started here; what follows is left to the launcher's result
    // callback.
    input.voiceMessageButton.setOnClickListener { recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO) }
    input.bottomToolsVoiceMessage.stopVoiceMessageButton.setOnClickListener { presenter.stopRecordVoiceMessage(it.context) }
    input.bottomToolsVoiceMessage.deleteVoiceMessageButton.setOnClickListener { presenter.deleteRecordVoiceMessage() }
    input.bottomToolsVoiceMessage.actionImageView.setOnClickListener { presenter.playOrPauseVoiceMessage() }
    tools.bottomToolsReplyOrForwardLayout.root.setOnClickListener { presenter.onCloseReplyView() }
    binding.bottomToolsSelectionActions.deleteMessagesButton.setOnClickListener {
        // Deletion uses the seqs selected in the tracker at the moment of the click.
        presenter.onDeleteMessagesClick(adapter.selectedSeqList())
    }
}

/** Swaps the toolbar and bottom tools for their selection-mode twins while messages are selected. */
fun enableDisableSelectionMode(binding: FragmentTopicBinding) {
    // Without a MessagesAdapter on the list nothing changes, so this must follow
    // setupMessagesRecyclerView.
    val adapter = binding.messagesAdapter ?: return
    val selected = adapter.selectionTracker.hasSelection()
    binding.toolbarActionModeLayout.root.isVisible = selected
    binding.toolbarLayout.root.isVisible = !selected
    binding.bottomToolsSelectionActions.root.isVisible = selected
    binding.bottomTools.root.isVisible = !selected
    // The action-mode title is the selection count, e.g. 3 selected messages show "3".
    binding.toolbarActionModeLayout.toolbar.title = adapter.selectionTracker.selection.size().toString()
}

/** Queued (unsent) messages can't be forwarded. */
fun updateSelectionBottomTools(isQueuedMessageSelected: Boolean, binding: FragmentTopicBinding) {
    binding.bottomToolsSelectionActions.forwardAllButton.isEnabled = !isQueuedMessageSelected
}

fun Fragment.showDeleteMessagesConfirmationDialog(messageSeqList: List<Int>, confirmCode: Int, extraKey: String) {
    val title = getString(R.string.chat_menu_message_delete)
    // getQuantityString gets the count twice, once to pick the plural form and once as its format
    // argument. The seqs go into the extra Bundle under extraKey as an ArrayList, and the title
    // doubles as the button text, shown in the error colour.
    ConfirmationDialog.newInstance(
        manager = childFragmentManager,
        title = title,
        message = resources.getQuantityString(R.plurals.chat_delete_messages_message, messageSeqList.size, messageSeqList.size),
        btnText = title,
        confirmCode = confirmCode,
        btnColor = requireContext().getColor(R.color.statusColorTextError),
        extra = bundleOf(extraKey to ArrayList(messageSeqList)),
    )
}

object CopyToClipboardDelegate {
    fun copy(context: Context, data: TopicView.CopyToClipboardData, onCopied: () -> Unit) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, only the plain text; onCopied runs after the clip is set.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, data.text))
        onCopied()
    }
}

/** Keeps the newest message in view when it arrives while the list is at the bottom. */
object MessagesRecyclerViewScrollDelegate {
    fun onListCommitted(
        recyclerView: RecyclerView,
        items: List<MessageAdapterItemPresentationModel>,
        prevItems: List<MessageAdapterItemPresentationModel>?,
    ) {
        val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // The first commit (prevItems null) always scrolls to the newest item. After that, it
        // scrolls only when the first item differs by equality and position 0 or 1 was the first
        // visible. A new message arriving while the list is at the bottom jumps into view, while a
        // user scrolled to position 20 stays put.
        if (prevItems == null || (items.firstOrNull() != prevItems.firstOrNull() && first <= 1)) {
            recyclerView.scrollToPosition(0)
        }
    }
}

/**
 * Hands a clicked menu item (message actions or the topic's overflow menu) to its action. The
 * message-click, delete-confirmation, about-topic and profile actions have no menu item in this
 * version of the menus, so they are taken but never called.
 */
object OnMenuItemClickDelegate {
    fun process(
        item: MenuItemPresentationModel<*>,
        extra: Bundle?,
        extraMessageSeqKey: String,
        onDeleteConfirmation: (Int) -> Unit,
        onMessageClick: (Int) -> Unit,
        onDeleteTopic: () -> Unit,
        onReply: (Int) -> Unit,
        onCopy: (Int) -> Unit,
        onSelect: (Int) -> Unit,
        onForward: (Int) -> Unit,
        onDelete: (Int) -> Unit,
        onAboutTopic: () -> Unit,
        onProfile: () -> Unit,
        onPin: (Boolean) -> Unit = {},
        onMute: (Boolean) -> Unit = {},
        onRetrySending: (Int) -> Unit = {},
        onCancelSending: (Int) -> Unit = {},
    ) {
        // Without an extra or the key, seq is -1; the topic overflow actions don't use it.
        val seq = extra?.getInt(extraMessageSeqKey, -1) ?: -1
        when (item.id) {
            MessageActionMenuItem.REPLY -> onReply(seq)
            MessageActionMenuItem.COPY -> onCopy(seq)
            MessageActionMenuItem.SELECT -> onSelect(seq)
            MessageActionMenuItem.FORWARD -> onForward(seq)
            MessageActionMenuItem.DELETE -> onDelete(seq)
            MessageActionMenuItem.RETRY_SENDING -> onRetrySending(seq)
            MessageActionMenuItem.CANCEL_SENDING -> onCancelSending(seq)
            TopicOverflowMenuItem.PIN -> onPin(true)
            TopicOverflowMenuItem.UNPIN -> onPin(false)
            TopicOverflowMenuItem.MUTE -> onMute(true)
            TopicOverflowMenuItem.UNMUTE -> onMute(false)
            // Deleting a one-to-one topic, deleting a group and leaving a group all go to the same
            // callback.
            TopicOverflowMenuItem.DELETE_P2P_TOPIC, TopicOverflowMenuItem.DELETE_GROUP, TopicOverflowMenuItem.LEAVE_GROUP -> onDeleteTopic()
        }
    }
}

/** The mention list above the input and the highlighting of mentions in the typed text. */
class InputMentionsDelegate(
    private val binding: FragmentTopicBinding,
    private val mentionsAdapter: MentionAdapter,
    private val presenter: ITopicPresenter,
    private val context: Context,
) {
    private val editText get() = binding.bottomTools.bottomToolsMessage.messageEditText

    fun setupMentions() {
        binding.layoutMentionsBottomSheet.mentionsRecyclerView.adapter = mentionsAdapter
        hideMentionsList()
    }

    fun insertMention(mention: MentionGroupPresentationModel) {
        // The presenter receives the whole text and the index one before the cursor, e.g. a cursor
        // at 4 gives 3.
        presenter.insertMention(editText.text.toString(), mention, editText.selectionStart - 1)
    }

    fun updateMentions(mentions: List<IMentionGroupPresentationModel>) {
        mentionsAdapter.submitList(mentions)
        // Visibility follows the new list at once, while the adapter's diff applies
        // asynchronously; an empty list hides the sheet.
        binding.layoutMentionsBottomSheet.root.isVisible = mentions.isNotEmpty()
    }

    fun hideMentionsList() {
        binding.layoutMentionsBottomSheet.root.isVisible = false
    }

    fun recalculateMentionsListHeight(insets: WindowInsets) {
        binding.layoutMentionsBottomSheet.mentionsRecyclerView.requestLayout()
    }

    fun updateMessageText(textAndCursor: Pair<String, Int>) {
        editText.setText(textAndCursor.first)
        // The cursor is clamped to the new text: text "hi" with cursor 5 puts it at 2, and a
        // negative cursor puts it at 0. setText above also fires the text watcher from
        // setupBottomTools.
        editText.setSelection(textAndCursor.second.coerceIn(0, textAndCursor.first.length))
    }

    fun highlightMessageText(ranges: List<IntRange>) {
        val text = editText.text ?: return
        // Every foreground span is cleared first, so old highlights don't pile up with new ones.
        text.getSpans(0, text.length, ForegroundColorSpan::class.java).forEach(text::removeSpan)
        // Ranges outside the text are dropped. IntRange is inclusive while a span end is
        // exclusive, so 0..4 colours characters 0 to 4 with end 5.
        ranges.filter { it.first >= 0 && it.last < text.length }.forEach {
            text.setSpan(ForegroundColorSpan(context.getColor(R.color.mainColorPrimarySmartStaff)), it.first, it.last + 1, 0)
        }
    }
}
