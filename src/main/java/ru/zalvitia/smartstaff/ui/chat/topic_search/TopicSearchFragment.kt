/*
 * Runs a screen for searching chat topics and sends the chosen topic back to the caller through
 * the fragment result API. The presenter pushes UiState values into updateState, which switches
 * between the loading, error and content layouts and fills the CommonTopicsAdapter list. Item taps
 * go to the presenter, and a selectedTopic arriving in a Success state is returned once
 * takeSelectedTopic accepts it. Callers must create the screen through newInstance with a request
 * key and register a listener built by createFragmentResultListener. The presenter is bound in
 * onResume and unbound in onPause, and collapsing the search field exits the screen.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_search

import androidx.fragment.app.setFragmentResult
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import ru.zalvitia.smartstaff.databinding.FragmentTopicSearchBinding
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.DefaultActionExpandListener
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.CommonTopicsAdapter

class TopicSearchFragment :
    BaseFragment(layoutId = R.layout.fragment_topic_search),
    TopicSearchView,
    SmartStaffSearchMenu,
    ConfirmationListener {

    companion object {
        private const val FRAGMENT_RESULT_SELECTED_BY_SEARCH_TOPIC = "SELECTED_BY_SEARCH_TOPIC"
        private const val FRAGMENT_RESULT_TOPIC_PARAM_KEY = "TOPIC_PARAM_KEY"

        /**
         * Appending the id lets several callers use distinct keys; for example, id 7 gives
         * "SELECTED_BY_SEARCH_TOPIC_7".
         */
        fun createFragmentResultRequestKey(id: Int) = "${FRAGMENT_RESULT_SELECTED_BY_SEARCH_TOPIC}_$id"

        /**
         * Matches by prefix, so every key built by createFragmentResultRequestKey is accepted
         * whatever its id. A bundle with no topic string is skipped without calling onSelect.
         */
        fun createFragmentResultListener(onSelect: (String) -> Unit) =
            { requestKey: String, result: Bundle ->
                if (requestKey.startsWith(FRAGMENT_RESULT_SELECTED_BY_SEARCH_TOPIC)) {
                    result.getString(FRAGMENT_RESULT_TOPIC_PARAM_KEY)?.let(onSelect)
                }
                Unit
            }

        /**
         * Passing null for shouldExitOnSelect leaves the argument at its default of true.
         */
        fun newInstance(
            requestKey: String,
            shouldExitOnSelect: Boolean? = null
        ): TopicSearchFragment = TopicSearchFragment().apply {
            this.argumentRequestKey = requestKey
            shouldExitOnSelect?.let { this.argumentShouldExitOnSelect = it }
        }
    }

    /**
     * Defaults to true, so after a topic is returned the screen exits unless a caller turned this
     * off.
     */
    internal var argumentShouldExitOnSelect: Boolean by booleanArgument("exit-on-select", true)
    private var argumentRequestKey: String? by stringArgument<String?>("request-key", null)

    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var presenter: TopicSearchPresenter

    private val binding: FragmentTopicSearchBinding by ViewBindingProperty(this, FragmentTopicSearchBinding::bind)
    private val adapter: CommonTopicsAdapter
        get() = binding.topicsRecyclerView.adapter as CommonTopicsAdapter

    private val searchMenuItem get() = binding.toolbar.menu.findItem(R.id.itemSearch)

    /**
     * Creates the presenter only on the first call and keeps the same instance on later calls.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = TopicSearchPresenter()
        }
    }

    override val iToolbar: Toolbar get() = binding.toolbar

    /**
     * Ignores confirmCode because the clear-recent dialog is the only confirmation this fragment
     * opens.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.clearHistory()
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) = Unit
    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) = Unit

    override fun getPresenter(): Presenter<out PresenterView> = presenter
    override fun onQueryChanged(query: String) {
        presenter.userProduceQuery(query)
    }

    /**
     * Unbinding here stops the presenter from updating a view that is no longer in the foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    /**
     * Expands the search item on every resume so the query field is open, then binds the
     * presenter, which may push state straight away.
     */
    override fun onResume() {
        super.onResume()
        searchMenuItem.expandActionView()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails as soon as the view is created rather than later at the non-null assertion in
        // returnTopic.
        if (argumentRequestKey == null) {
            throw IllegalArgumentException("Не указан requestKey")
        }

        // Any collapse of the search field, such as from its back arrow, leaves the screen.
        // Returning false keeps the item from collapsing while the exit runs.
        searchMenuItem.setOnActionExpandListener(object : DefaultActionExpandListener() {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                RouterHolder.router.exit()
                return false
            }
        })
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.commonLayout)

        binding.clearTextView.setClickListenerWithFeedback {
            showClearRecentConfirmationDialog()
        }

        // The observer is tied to the view lifecycle, so it lasts only as long as this view.
        viewLifecycleOwner.lifecycle.addObserver(
            SoftwareKeyboardWindowInsetsObserver(
                contentLayout = binding.contentLayout,
                rootView = view
            )
        )

        // The adapter getter casts the RecyclerView's adapter, so it only works after this
        // assignment.
        val adapter = CommonTopicsAdapter {
            presenter.onItemClick(it.topic)
        }

        binding.topicsRecyclerView.adapter = adapter

        binding.topicsRecyclerView.addItemDecoration(CommonTopicsAdapter.createDividerItemDecoration(requireContext()))
    }

    /**
     * Sets the general visibility first. processSuccess then refines contentLayout for the empty
     * cases.
     */
    override fun updateState(state: TopicSearchView.UiState) {
        updateLayoutVisibility(state)
        when (state) {
            TopicSearchView.UiState.Loading -> {
                processLoading()
            }
            is TopicSearchView.UiState.Success -> {
                processSuccess(uiData = state)
            }
            is TopicSearchView.UiState.Error -> {
                processError(uiState = state)
            }
        }
    }

    private fun processError(uiState: TopicSearchView.UiState.Error) {
        errorViewableDelegate.showError(uiState.error, uiState.onRetry)
    }

    private fun processLoading() {
        // The loading layout itself is toggled in updateLayoutVisibility
    }

    private fun processSuccess(uiData: TopicSearchView.UiState.Success) {
        val selectedTopic = uiData.selectedTopic
        // Sends the result before the list is submitted, and only when the presenter accepts the
        // topic.
        if (selectedTopic != null && presenter.takeSelectedTopic(selectedTopic)) {
            returnTopic(selectedTopic)
        }
        adapter.submitList(uiData.topics)

        // If the list is empty and the query is blank, the content is hidden. If the list is empty
        // and the query is "abc", the content and the empty layout show. A non-empty list shows
        // notEmptyLayout.
        binding.contentLayout.isVisible =
            !(uiData.topics.isEmpty() && uiData.query.isBlank())
        binding.emptyLayout.root.isVisible =
            uiData.topics.isEmpty() && uiData.query.isNotBlank()
        binding.notEmptyLayout.isVisible = uiData.topics.isNotEmpty()
        // A blank query shows the recent-topics title with the clear button. A non-blank query
        // shows the chat title and hides the button.
        binding.titleTextView.text = getString(
            if (uiData.query.isBlank()) {
                R.string.chat_topic_search_recent
            } else {
                R.string.chat_title
            }
        )
        binding.clearTextView.isGone = uiData.query.isNotBlank()
    }

    /**
     * Calls exit before setFragmentResult. The request key cannot be null here because
     * onViewCreated already checked it.
     */
    private fun returnTopic(topic: String) {
        if (argumentShouldExitOnSelect) {
            RouterHolder.router.exit()
        }
        setFragmentResult(argumentRequestKey!!, bundleOf(FRAGMENT_RESULT_TOPIC_PARAM_KEY to topic))
    }

    /**
     * Opens the dialog on childFragmentManager. Its buttons are handled by the
     * ConfirmationListener methods of this fragment.
     */
    private fun showClearRecentConfirmationDialog() {
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = getString(R.string.chat_clear_recent_title),
            message = getString(R.string.chat_clear_recent_subtitle),
            btnText = getString(R.string.clear),
            btnColor = requireContext().getColor(R.color.statusColorFillError)
        )
    }

    /**
     * contentLayout shows only for Success and the loader only for Loading. Every state except
     * Error hides any error shown earlier.
     */
    private fun updateLayoutVisibility(uiState: TopicSearchView.UiState) {
        binding.contentLayout.isVisible = uiState is TopicSearchView.UiState.Success
        binding.loadingLayout.root.isVisible = uiState is TopicSearchView.UiState.Loading
        if (uiState !is TopicSearchView.UiState.Error) {
            errorViewableDelegate.hideError()
        }
    }
}
