/*
 * Shows the topics a set of chat messages can be forwarded to and lets the user choose recipients.
 * Tapping a topic with nothing selected hands it to the presenter; once a selection exists, the
 * send button forwards the messages plus optional text to every selected topic. The presenter
 * pushes UI states through updateState. When a success state reports sent messages, the fragment
 * navigates back and posts the counts as a fragment result. The companion object builds the
 * request key and the listener that decodes that result.
 */
package ru.zalvitia.smartstaff.ui.chat.forward

import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isVisible
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.AdapterKeyProvider
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.RecyclerViewItemDetailsLookup
import ru.zalvitia.smartstaff.core.ui.SelectionCallbacks
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.forwardedMessageArgument
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.databinding.FragmentForwardMessageBinding
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.CommonTopicsAdapter
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.ReplyOrForwardMessageDelegate
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.TopicSearchFragmentResultScope
import ru.zalvitia.smartstaff.utils.SnackbarUtils

internal class ForwardMessageFragment : BaseFragment(layoutId = R.layout.fragment_forward_message), ForwardMessageView,
    TopicSearchFragmentResultScope {
    /**
     * Resolves the adapter set in setupRecyclerView from the RecyclerView, so it is only usable
     * while the view binding exists and after that setup has run.
     */
    private val adapter: CommonTopicsAdapter
        get() {
            return binding.topicsRecyclerView.adapter as CommonTopicsAdapter
        }

    private val binding by ViewBindingProperty(this, FragmentForwardMessageBinding::bind)

    /**
     * Held as plain Parcelables so the list fits in the arguments bundle; attachPresenter narrows
     * it back to MessageCoordsEntity.
     */
    private var argumentForwardedMessages by forwardedMessageArgument(arrayListOf<Parcelable>())
    private var argumentRequestKey by stringArgument<String?>("request-key", null)

    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var presenter: ForwardMessagePresenter

    /**
     * The presenter is created only once, so a second call keeps the existing instance and its
     * state. Items in the arguments that are not MessageCoordsEntity are silently dropped by
     * filterIsInstance.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = ForwardMessagePresenter(argumentForwardedMessages.filterIsInstance<MessageCoordsEntity>())
        }
    }

    /**
     * The search screen is told whether a selection is active, which decides how a topic it
     * returns is handled in onViewCreated. The value is null if the selection tracker has not been
     * set up yet.
     */
    override fun createOptionsMenu(): Menu {
        binding.toolbar.setMenuItemClickListener {
            when (it.itemId) {
                R.id.item_search -> {
                    RouterHolder.router.show(
                        TopicSearchScreen(adapter.selectionTracker?.hasSelection())
                    )
                }
            }
            true
        }

        return binding.toolbar.menu
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    /**
     * While topics are selected, Back only clears the selection; it leaves the screen only when
     * nothing is selected.
     */
    override fun onBackPressed(): Boolean {
        return if (adapter.selectionTracker?.hasSelection() == true) {
            adapter.selectionTracker?.clearSelection()
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The presenter is bound only between onResume and onPause, so state updates reach the view
     * only while it is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The adapter getter reads the binding, so the selection is saved only when a view exists.
        if (view != null) {
            adapter.selectionTracker?.onSaveInstanceState(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorViewableDelegate = DefaultErrorViewableDelegate(binding.commonLayout)

        setActionBarWithDefaults(binding.toolbar, homeAsUp = true)

        viewLifecycleOwner.lifecycle.addObserver(
            SoftwareKeyboardWindowInsetsObserver(binding.contentLayout, view)
        )

        binding.bottomToolsForwardLayout.closeImage.isVisible = false

        // Order matters here. The tracker reads the adapter, so the adapter must be attached
        // first. updateSelection then syncs the title and bottom tools with any restored
        // selection.
        setupRecyclerView()
        setupSelectionTracker(savedInstanceState)
        updateSelection()
        setupBottomTools()

        // A topic picked in search joins the current selection if one exists; otherwise it goes
        // straight to the presenter, like a plain tap.
        setOnTopicSelectedBySearchFragmentResultListener { topic ->
            if (adapter.selectionTracker?.hasSelection() == true) {
                adapter.selectionTracker?.select(topic)
            } else {
                presenter.selectTopic(topic)
            }
        }
    }

    /**
     * Each state shows exactly one of loading, content or error. The error branch hides both
     * layouts and hands the retry action to the delegate.
     */
    override fun updateState(state: ForwardMessageView.UiState) {
        when {
            state == ForwardMessageView.UiState.Loading -> {
                binding.loadingLayout.root.visible()
                binding.contentLayout.gone()
                errorViewableDelegate.hideError()
            }

            state is ForwardMessageView.UiState.Success -> {
                binding.loadingLayout.root.gone()
                binding.contentLayout.visible()
                errorViewableDelegate.hideError()
                processSuccess(state)
            }

            state is ForwardMessageView.UiState.Error -> {
                binding.loadingLayout.root.gone()
                binding.contentLayout.gone()
                errorViewableDelegate.showError(state.error, state.onRetry)
            }
        }
    }

    /**
     * While sending, the send button is hidden, touches on the content are blocked and every
     * toolbar item is disabled, so the selection and search cannot change mid-send.
     */
    private fun processSendInProgress(isSendInProgress: Boolean) {
        binding.bottomToolsMessage.sendButton.isVisible = !isSendInProgress
        binding.contentLayout.areTouchEventsEnabled = !isSendInProgress

        val menu = binding.toolbar.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)

            menuItem.isEnabled = !isSendInProgress
        }

        if (isSendInProgress) {
            hideKeyboard()
        }
    }

    private fun processSuccess(state: ForwardMessageView.UiState.Success) {
        adapter.submitList(state.items)

        state.forward?.let { forward ->
            ReplyOrForwardMessageDelegate.show(binding.bottomToolsForwardLayout, forward)
        }
        state.uiEvent?.let { event ->
            showEvent(event)
        }
        processSendInProgress(state.isSendInProgress)

        // A non-null areMessagesSent ends the screen. requireNotNull throws if the fragment was
        // created without a request key.
        state.areMessagesSent?.also { sentCount ->
            RouterHolder.router.goBack()

            val requestKey = requireNotNull(argumentRequestKey)
            val arguments = bundleOf(
                FRAGMENT_RESULT_PARAM_KEY_TOPIC_COUNT to sentCount.topicsCount,
                FRAGMENT_RESULT_PARAM_KEY_MES_COUNT to sentCount.messagesCount
            )
            setFragmentResult(requestKey, arguments)

            // Called after the result is posted so the presenter learns that the sent notification
            // has been handled.
            presenter.onReceiveMessagesSentNotification()
        }
    }

    /**
     * The tracker is dereferenced with !! because setupSelectionTracker runs before any click can
     * arrive. The input is cleared right after the call to the presenter.
     */
    private fun setupBottomTools() {
        binding.bottomToolsMessage.run {
            sendButton.isVisible = true
            sendButton.setClickListenerWithFeedback {
                val message = messageEditText.text.toString()
                val recipients = adapter.selectionTracker!!.selection.toList()
                presenter.forwardMessages(message, recipients)
                messageEditText.text = null
            }
        }
    }

    private fun setupRecyclerView() {
        val adapter = CommonTopicsAdapter { item ->
            presenter.selectTopic(item.topic)
        }
        binding.topicsRecyclerView.adapter = adapter
        binding.topicsRecyclerView.addItemDecoration(CommonTopicsAdapter.createDividerItemDecoration(requireContext()))
    }

    private fun setupSelectionTracker(savedInstanceState: Bundle?) {
        val mediaAdapter = adapter
        val recyclerView = binding.topicsRecyclerView

        // Keys are stored as strings and come from the adapter through AdapterKeyProvider. The
        // same id must be used for the saved selection to be restored.
        val tracker = SelectionTracker
            .Builder(
                "selection-tracker-id",
                recyclerView,
                AdapterKeyProvider(mediaAdapter),
                RecyclerViewItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage()
            )
            .build()

        mediaAdapter.selectionTracker = tracker
        // Both callbacks refresh the title and bottom tools whenever the selection changes.
        mediaAdapter.selectionTracker?.addObserver(
            SelectionCallbacks(
                onPrimary = ::updateSelection,
                onSecondary = ::updateSelection
            )
        )

        // savedInstanceState is null on a first launch, and then nothing is restored.
        mediaAdapter.selectionTracker?.onRestoreInstanceState(savedInstanceState)
    }

    private fun showEvent(event: ForwardMessageView.UiEvent) {
        when (event) {
            is ForwardMessageView.UiEvent.Error -> SnackbarUtils.showSnackbar(
                binding.snackbarRootLayout,
                event.error.descriptionHolder.resolve(requireContext())
            )
        }
        // Reported after the snackbar so the presenter can treat the one-shot event as consumed.
        presenter.eventShowed()
    }

    /**
     * Example: with 3 selected topics the title becomes the plural string for 3 and the bottom
     * tools appear. With 0 selected, or no tracker, the default title shows and the tools are
     * hidden.
     */
    private fun updateSelection() {
        val selection = adapter.selectionTracker?.selection
        val recipientCount = selection?.size() ?: 0

        with(binding.toolbar) {
            title = if (recipientCount > 0) {
                this@ForwardMessageFragment.resources.getQuantityString(
                    R.plurals.chat_recipient_count,
                    recipientCount,
                    recipientCount
                )
            } else {
                getString(R.string.chat_forward_title)
            }
        }

        with(binding.bottomToolsLayout) {
            visibility = if (recipientCount > 0) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val FRAGMENT_RESULT_KEY_MESSAGE_FORWARDED = "RESULT_KEY_MESSAGE_FORWARDED"
        private const val FRAGMENT_RESULT_PARAM_KEY_TOPIC_COUNT = "PARAM_TOPICS_COUNT"
        private const val FRAGMENT_RESULT_PARAM_KEY_MES_COUNT = "PARAM_MES_COUNT"

        /**
         * Writes both values into the fragment arguments. The message list is copied into an
         * ArrayList of Parcelables.
         */
        fun newInstance(requestKey: String? = null, forwardedMessages: List<MessageCoordsEntity>) =
            ForwardMessageFragment().apply {
                argumentRequestKey = requestKey
                argumentForwardedMessages = ArrayList<Parcelable>(forwardedMessages)
            }

        /**
         * Example: id 5 gives "RESULT_KEY_MESSAGE_FORWARDED_5". The shared prefix is what the
         * listener below matches on.
         */
        fun createFragmentResultRequestKey(id: Int): String =
            "${FRAGMENT_RESULT_KEY_MESSAGE_FORWARDED}_$id"

        /**
         * Results whose key lacks the prefix are ignored. Bundle.getInt yields 0 for either count
         * that is missing.
         */
        fun createFragmentResultListener(onForward: (Int, Int) -> Unit): (String, Bundle) -> Unit =
            { requestKey: String, bundle: Bundle ->
                if (requestKey.startsWith(FRAGMENT_RESULT_KEY_MESSAGE_FORWARDED)) {
                    onForward(
                        bundle.getInt(FRAGMENT_RESULT_PARAM_KEY_TOPIC_COUNT),
                        bundle.getInt(FRAGMENT_RESULT_PARAM_KEY_MES_COUNT)
                    )
                }
            }
    }
}
