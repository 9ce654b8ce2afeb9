/*
 * Shows the chat topics screen and passes each user action to TopicsPresenter, which sends back
 * UiState values through updateState. The presenter is created once in attachPresenter. It is
 * bound in onResume and unbound in onPause, so it reaches the view only while the screen is
 * resumed. onViewCreated wires the adapter, toolbar, FAB and fragment-result listeners. Scroll
 * direction is written into a StateFlow whose collector slides the FAB and the coordinator layout.
 * Deleting a topic takes two steps: scheduleTopicDeletion runs first, then a countdown snackbar
 * either calls cancelTopicDeletion from its action or calls presenter.deleteTopic from its dismiss
 * callback.
 */
package ru.zalvitia.smartstaff.ui.chat.topics

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.animation.AnimationUtils
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.fadeIn
import ru.zalvitia.smartstaff.core.utils.extensions.fadeOut
import ru.zalvitia.smartstaff.core.utils.extensions.getDimensionPx
import ru.zalvitia.smartstaff.core.utils.extensions.postToMainThread
import ru.zalvitia.smartstaff.core.utils.extensions.setMenuItemsVisible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener
import ru.zalvitia.smartstaff.databinding.FragmentTopicsBinding
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.DeleteTopicsDialogDelegate
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.TopicSearchFragmentResultScope
import ru.zalvitia.smartstaff.ui.chat.topics.adapter.TopicsAdapter
import ru.zalvitia.smartstaff.ui.chat.topics.models.TopicPresentationModel
import ru.zalvitia.smartstaff.ui.tabs.OnTabReselectedListener
import ru.zalvitia.smartstaff.utils.SnackbarUtils.SnackbarBuilder

class TopicsFragment : BaseFragment(layoutId = R.layout.fragment_topics), TopicsView, ConfirmationListener, OnTabReselectedListener, TopicSearchFragmentResultScope {

    private val binding by ViewBindingProperty(this, FragmentTopicsBinding::bind)

    /**
     * True after the list scrolled down, false otherwise. StateFlow ignores assignments equal to
     * the current value, so the animations restart only when the scroll direction flips.
     */
    private val isFabHiddenFlow = MutableStateFlow(false)

    private lateinit var presenter: TopicsPresenter
    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var adapter: TopicsAdapter

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * The lambda returns true for every item, so any menu click counts as handled, including IDs
     * not listed here.
     */
    override fun createOptionsMenu(): Menu {
        binding.toolbar.setMenuItemClickListener {
            when (it.itemId) {
                R.id.item_connect -> {
                    presenter.reconnect()
                }

                R.id.item_search -> {
                    RouterHolder.router.show(
                        TopicSearchScreen()
                    )
                }
            }
            true
        }
        return binding.toolbar.menu
    }

    /**
     * The guard keeps the same presenter instance when attach is called again, so its state is not
     * replaced.
     */
    override fun attachPresenter() {
        if (!this::presenter.isInitialized) {
            presenter = TopicsPresenter()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onTabReselected(isTabClicked: Boolean) {
        // Scrolls to the top only when the view is at least RESUMED and the reselect came from a
        // real tab click.
        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && isTabClicked) {
            binding.topicsRecyclerView.scrollToPosition(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorViewableDelegate = DefaultErrorViewableDelegate(
            binding.rootLayout,
        )

        adapter = TopicsAdapter(
            coroutineScope = lifecycleScope,
            onItemClickListener = {
                presenter.openTopic(it.topic.topic)
            },
            onTopicDeleteClickListener = ::showDeleteTopicsConfirmationDialog,
            onTopicMuteClickListener = { data ->
                presenter.muteTopic(data.topic.topic, !data.isMute)
            },
            onTopicPinClickListener = { data ->
                presenter.pinTopic(data.topic.topic, !data.isPinned)
            },
        )

        binding.topicsRecyclerView.apply {
            adapter = this@TopicsFragment.adapter

            // A positive delta hides the FAB. For example, scrolling from 200 to 240 gives 40, so
            // it is hidden; going from 240 to 200 gives -40, so it is shown. A zero delta also
            // shows it.
            setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                val isFabHidden = scrollY - oldScrollY > 0
                isFabHiddenFlow.value = isFabHidden
            }
        }

        binding.toolbar.setNavigationClickListener {
            presenter.openProfileScreen()
        }

        binding.createTopicFab.setClickListenerWithFeedback {
            presenter.openCreateChatScreen()
        }

        setFragmentResultListeners()
        collectIsFabHiddenFlow()
    }

    private fun collectIsFabHiddenFlow() {
        // The interpolator is set only on the coordinator animation; the FAB animation keeps the
        // default.
        val interpolator = AnimationUtils.loadInterpolator(requireContext(), android.R.interpolator.fast_out_slow_in)
        val fabMarginBottom = requireContext().getDimensionPx(R.dimen.chat_topics_fab_bottom_margin)

        isFabHiddenFlow
            .onEach { isHidden ->
                binding.createTopicFab
                    .animate()
                    .translationY(if (isHidden) 100f.dpToPx() else 0f)

                // Moves the coordinator down by the bottom margin plus the FAB height. For
                // example, a 16 px margin and a 56 px FAB give 72 px. Snackbars are built on this
                // layout, so they move with it.
                binding.coordinatorLayout
                    .animate()
                    .setInterpolator(interpolator)
                    .translationY(if (isHidden) fabMarginBottom + binding.createTopicFab.height.toFloat() else 0f)

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setFragmentResultListeners() {
        setDeleteTopicFragmentResultListener()
        // Registered on the activity's fragment manager. The search screen's result carries the id
        // of the topic to open.
        setOnTopicSelectedBySearchFragmentResultListener(requireActivity().supportFragmentManager) { topicId ->
            presenter.openTopic(topicId)
        }
    }

    private fun setDeleteTopicFragmentResultListener() {
        // Scoped to viewLifecycleOwner, so the listener is removed with the view. A bundle without
        // "TOPIC_PARAM_KEY" is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "DELETE_TOPIC_KEY",
            viewLifecycleOwner,
        ) { _, bundle ->
            bundle.getString("TOPIC_PARAM_KEY")?.let(::deleteTopic)
        }
    }

    /**
     * Visibility and the connect item are updated for every state before the per-type handling.
     * Loading needs nothing beyond that.
     */
    override fun updateState(state: TopicsView.UiState) {
        updateLayoutVisibility(state)
        showIsConnected(state.isConnected)

        when (state) {
            is TopicsView.UiState.Error -> processError(state)
            is TopicsView.UiState.Loading -> Unit
            is TopicsView.UiState.Success -> processSuccess(state)
        }
    }

    private fun processError(state: TopicsView.UiState.Error) {
        errorViewableDelegate.showError(state.error, state.retryAction)
    }

    private fun processSuccess(state: TopicsView.UiState.Success) {
        showTopics(state.topics)

        // An event is shown at most once, because showEvent reports it back through eventShowed.
        state.uiEvent?.let(::showEvent)
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        // Second route into deletion, from the confirmation dialog with code 1000. A null extra or
        // a missing "DELETE_TOPIC_KEY" string does nothing.
        if (confirmCode == CONFIRMATION_DIALOG_DELETE_TOPICS_ID && extra != null) {
            extra.getString("DELETE_TOPIC_KEY")?.let(::deleteTopic)
        }
    }

    /**
     * Both deletion routes end here, so the topic is scheduled first and the undo snackbar appears
     * right after.
     */
    private fun deleteTopic(topicId: String) {
        presenter.scheduleTopicDeletion(topicId)
        showCancelTopicDeletionSnackbar(topicId)
    }

    /**
     * The snackbar counts down for SNACKBAR_DURATION_MS. Its cancel action calls
     * cancelTopicDeletion, and its dismiss callback calls deleteTopic for the same id.
     */
    private fun showCancelTopicDeletionSnackbar(topicId: String, ) {
        SnackbarBuilder(binding.coordinatorLayout).apply {
            lottieAssetName = "countdown.json"
            priority = 24.dpToPx()
            messageRes = R.string.chat_topic_deleted
            durationMillis = SNACKBAR_DURATION_MS
            setAction(R.string.common_cancel) {
                presenter.cancelTopicDeletion(topicId)
            }
            dismissCallback = {
                presenter.deleteTopic(topicId)
            }
        }.show()
    }

    /**
     * Only the first dialog button has an effect here; the other two do nothing.
     */
    override fun onClickSecondBtnDialog(code: Int, extra: Bundle?) {
    }

    override fun onClickThirdBtnDialog(code: Int, extra: Bundle?) {
    }

    /**
     * Content is visible only on Success and the loader only on Loading. The error view is hidden
     * for every non-Error state, while an Error state shows it through processError.
     */
    private fun updateLayoutVisibility(state: TopicsView.UiState) {
        binding.contentLayout.isVisible = state is TopicsView.UiState.Success
        binding.loadingLayout.root.isVisible = state is TopicsView.UiState.Loading

        if (state !is TopicsView.UiState.Error) {
            errorViewableDelegate.hideError()
        }
    }

    private fun showIsConnected(isConnected: Boolean) {
        // The connect item is visible only while disconnected. If the menu is null, nothing
        // changes.
        menu?.setMenuItemsVisible(R.id.item_connect to !isConnected)
    }

    /**
     * When the list is empty, nothing is submitted, so the adapter keeps its previous items behind
     * the faded-out list.
     */
    private fun showTopics(topics: List<TopicPresentationModel>) {
        binding.apply {
            if (topics.isEmpty()) {
                emptyLayout.root.fadeIn()
                topicsRecyclerView.fadeOut()
            } else {
                topicsRecyclerView.fadeIn()
                emptyLayout.root.fadeOut()

                adapter.submitList(topics) {
                    // Runs in submitList's commit callback and is passed to postToMainThread, so
                    // decorations are recalculated after the new list has been applied.
                    postToMainThread(topicsRecyclerView::invalidateItemDecorations)
                }
            }
        }
    }

    /**
     * Only Error events produce a snackbar, with a retry action only if one is given. eventShowed
     * is called for every event type.
     */
    private fun showEvent(event: TopicsView.UiEvent) {
        if (event is TopicsView.UiEvent.Error) {
            SnackbarBuilder(binding.coordinatorLayout).apply {
                messageText = event.error.descriptionHolder.resolve(requireContext())
                setIconRes(R.drawable.ic_cancel_orange)
                iconTint = null
                event.retryAction?.let { action ->
                    setAction(R.string.common_retry, action)
                }
            }.show()
        }
        presenter.eventShowed()
    }

    private fun showDeleteTopicsConfirmationDialog(data: TopicPresentationModel) {
        // Opens the delete confirmation for both the topic and its subscription.
        DeleteTopicsDialogDelegate.show(this, data.topic, data.subscription)
    }

    companion object {
        const val TAG = "TopicsFragment"

        /**
         * Matched against confirmCode in onClickBtnDialog before a deletion is accepted.
         */
        private const val CONFIRMATION_DIALOG_DELETE_TOPICS_ID = 1000

        private const val SNACKBAR_DURATION_MS = 3000

        fun newInstance() = TopicsFragment()
    }
}
