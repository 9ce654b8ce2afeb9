package ru.zalvitia.smartstaff.ui.chat_bots

import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentChatBotBinding
import ru.zalvitia.smartstaff.ui.chat_bots.model.ChatBotModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class ChatBotFragment : BaseFragment(layoutId = R.layout.fragment_chat_bot), ChatBotView {

    private val binding: FragmentChatBotBinding by ViewBindingProperty(this, FragmentChatBotBinding::bind)
    private val router = RouterHolder.router
    /**
     * Safe cast yields null until an adapter is set, which turns the adapter calls below into
     * no-ops.
     */
    private val adapter get() = binding.chatBotsRecyclerView.adapter as? ChatBotAdapter
    private var resultKey: String by stringArgument(RESULT_KEY_ARG, "")
    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var loadingLayout: ViewGroup
    private lateinit var noDataLayout: ViewGroup

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private lateinit var presenter: ChatBotPresenter

    companion object {
        private const val RESULT_KEY_ARG = "result_key"
        fun newInstance(resultKey: String): ChatBotFragment {
            return ChatBotFragment().apply {
                this.resultKey = resultKey
            }
        }
    }

    override fun attachPresenter() {
        // Reuses an existing presenter on repeated attach calls instead of replacing it, so its
        // state is kept.
        if (!::presenter.isInitialized) {
            presenter = ChatBotPresenter()
        }
    }

    override fun onStart() {
        super.onStart()
        // The presenter is bound only between onStart and onStop, so it pushes updates only while
        // the fragment is started.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (adapter == null) {
            // The click handler opens a chat with just the tapped bot and passes resultKey
            // through.
            binding.chatBotsRecyclerView.adapter = ChatBotAdapter { chatBotId ->
                router.openChat(listOf(chatBotId), resultKey)
            }
        }
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        setActionBarWithDefaults(toolbar, true)
        setupSwipeRefreshLayout()
        errorViewableDelegate = DefaultErrorViewableDelegate(
            rootView = binding.root,
            retryAction = { presenter.loadChatBots() }
        )
        // Assigned only here, so calling setLoading before onViewCreated throws
        // UninitializedPropertyAccessException.
        loadingLayout = requireView().findViewById(R.id.loadingLayout)
        noDataLayout = requireView().findViewById(R.id.noDataLayout)
    }

    override fun setLoading(isLoading: Boolean) {
        // The full-screen loader is only shown when the swipe refresh indicator is not already visible
        if (isLoading && !binding.swipeRefreshLayout.isRefreshing) {
            loadingLayout.visible()
        } else {
            loadingLayout.gone()
            // Every non-full-screen path also clears the swipe indicator, so a finished load never
            // leaves it spinning.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showChatBots(chatBots: List<ChatBotModel>) {
        // The empty state is hidden whenever a list arrives, even an empty one.
        noDataLayout.gone()
        adapter?.submitList(chatBots)
    }

    override fun showNoBotsAvailable() {
        noDataLayout.visible()
    }

    override fun showError(error: AppError) {
        errorViewableDelegate.showError(error, null)
    }

    override fun showErrorMessage(error: AppError) {
        SnackbarUtils.showSnackbar(requireView(), error.descriptionHolder.resolve(requireContext()))
    }

    private fun setupSwipeRefreshLayout() {
        binding.swipeRefreshLayout.setOnRefreshListener { presenter.loadChatBots() }
    }
}
