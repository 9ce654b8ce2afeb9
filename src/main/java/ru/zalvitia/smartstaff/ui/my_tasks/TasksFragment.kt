/*
 * Shows a tabbed task screen: a view pager of pages with tabs titled from presenter state, plus
 * loading, error and content layouts switched by UI state. The fragment creates a TasksPresenter
 * once, binds it in onResume and unbinds it in onPause, so presenter callbacks reach the view only
 * while it is resumed. On Success, processSuccess refreshes tab titles, submits the pages and
 * shows any attached one-shot event as a snackbar, then reports it back with eventShowed. Back
 * presses first try to collapse the search view, and search queries go straight to the presenter.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import ru.zalvitia.smartstaff.databinding.FragmentTasksBinding
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.ui.my_tasks.adapter.PagesAdapter
import ru.zalvitia.smartstaff.utils.SnackActionEntity
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ui.touch.OutsideTouchHandler

class TasksFragment : BaseFragment(layoutId = R.layout.fragment_tasks), TasksView, SmartStaffSearchMenu {
    // View binding bound to the fragment's view lifecycle
    private val binding: FragmentTasksBinding by ViewBindingProperty(this, FragmentTasksBinding::bind)
    /**
     * Assigned only in attachPresenter, where the isInitialized check keeps the same instance if
     * attachPresenter runs again.
     */
    private lateinit var presenter: TasksPresenter
    /**
     * The tab configuration strategy reads this list by position, so it must hold at least as many
     * titles as the adapter has items. For that reason processSuccess assigns it before calling
     * submitList.
     */
    private var tabTitles: List<String> = emptyList()
    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * Casts the adapter set in onViewCreated and throws if it is called before then or if a
     * different adapter type is set.
     */
    private val pagesAdapter: PagesAdapter get() = requireNotNull(binding.viewPager.adapter as? PagesAdapter)

    override val iToolbar: Toolbar get() = binding.toolbar

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = TasksPresenter()
        }
    }

    override fun onBackPressed(): Boolean {
        // Short-circuits: when collapseSearchView returns true, the press is consumed and super is
        // not called.
        return collapseSearchView() || super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            setActionBarWithDefaults(toolbar, homeAsUp = false)
            // Registered on the view lifecycle rather than the fragment lifecycle, so it follows
            // the view's creation and destruction.
            viewLifecycleOwner.lifecycle.addObserver(
                SoftwareKeyboardWindowInsetsObserver(
                    root,
                    view
                )
            )
            root.setTouchCallback(OutsideTouchHandler(toolbar))
            errorViewableDelegate = DefaultErrorViewableDelegate(errorLayout)
            val pagesAdapter = PagesAdapter().apply {
                // With PREVENT_WHEN_EMPTY, the pager's saved state is restored only once the
                // adapter has items, so a restore that arrives before the first Success list is
                // not lost.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
            viewPager.adapter = pagesAdapter
            val configurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = tabTitles[position]
            }
            // attach() rebuilds the tabs whenever the adapter's data changes, taking each tab's
            // text from tabTitles. For example, three submitted items give three tabs titled
            // tabTitles[0], [1] and [2].
            TabLayoutMediator(tabLayout, viewPager, configurationStrategy).attach()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        presenter.onScreenVisible()
    }

    /**
     * Each branch makes exactly one of the error, loading and content areas visible and hides the
     * other two.
     */
    override fun showUiState(state: TasksView.UiState) {
        with(binding) {
            when (state) {
                is TasksView.UiState.Error -> {
                    errorViewableDelegate.showError(
                        state.error,
                        state.onRetry
                    )
                    contentLayout.invisible()
                    loadingLayout.root.invisible()
                }

                TasksView.UiState.Loading -> {
                    loadingLayout.root.visible()
                    errorViewableDelegate.hideError()
                    contentLayout.invisible()
                }

                is TasksView.UiState.Success -> {
                    contentLayout.visible()
                    errorViewableDelegate.hideError()
                    loadingLayout.root.invisible()
                    processSuccess(state)
                }
            }
        }
    }

    private fun processSuccess(state: TasksView.UiState.Success) {
        // Titles are resolved against the current context on every Success, one title per item, in
        // item order.
        tabTitles = state.items.map {
            it.tabTitle.resolve(context = requireContext())
        }
        pagesAdapter.submitList(state.items)
        // Events ride on the Success state, and a null uiEvent means there is nothing to show.
        state.uiEvent?.let(::showEvent)
    }

    private fun showEvent(event: TasksView.UiEvent) {
        with(binding) {
            when (event) {
                is TasksView.UiEvent.Error -> {
                    SnackbarUtils.showSnackbar(
                        view = snackbarRootLayout,
                        message = event.error.toTextHolder().resolve(requireContext()),
                        action = event.retryAction?.let { SnackActionEntity(listener = it) }
                    )
                }

                is TasksView.UiEvent.Notify -> {
                    SnackbarUtils.showSnackbar(snackbarRootLayout, event.message.resolve(requireContext()))
                }

                is TasksView.UiEvent.Success -> {
                    val text = event.message.resolve(requireContext())
                    SnackbarUtils.SnackbarBuilder(snackbarRootLayout).apply {
                        message = text
                        setIconRes(R.drawable.ic_done)
                        durationMillis = null
                    }.show()
                }
            }
        }
        // Runs after whichever branch was taken, telling the presenter that the event has been
        // displayed.
        presenter.eventShowed()
    }

    override fun onQueryChanged(query: String) {
        presenter.userProduceQuery(query = query)
    }

    override fun onResume() {
        super.onResume()
        // Paired with unbind in onPause, so the presenter holds this view only between onResume
        // and onPause.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    companion object {
        fun newInstance(): TasksFragment = TasksFragment()
    }
}
