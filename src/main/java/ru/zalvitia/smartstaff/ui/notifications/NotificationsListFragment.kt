/*
 * Shows a paged, searchable list of notifications and passes every user action (search text,
 * filter button, read-all menu item, pull-to-refresh, retry) to a NotificationsListPresenter. The
 * presenter drives the screen back through the NotificationsListView callbacks, such as setState,
 * updateFilters and updateFilterCount. The presenter is created once in attachPresenter, bound to
 * this view in onStart and unbound in onStop. onViewCreated must run setupRecycler before anything
 * reads the adapter property. Filters are edited in a bottom dialog whose reference is kept so
 * later presenter updates reach it, and the chosen filters return through saveFilters.
 */
package ru.zalvitia.smartstaff.ui.notifications

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.TextView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.iterator
import kotlinx.coroutines.flow.Flow
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.PredicateDividerDecoration
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.ActionBarClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBar
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.databinding.FragmentNotificationsListBinding
import ru.zalvitia.smartstaff.ui.notifications.dialogs.NotificationFilterBottomDialog
import ru.zalvitia.smartstaff.ui.notifications.dialogs.NotificationsReadAllDialog
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterState
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoaded
import ru.zalvitia.smartstaff.ui.notifications.list.NotificationsListAdapter
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ui.touch.OutsideTouchHandler

class NotificationsListFragment : BaseFragment(layoutId = R.layout.fragment_notifications_list), NotificationsListView,
    ConfirmationListener, ActionBarClickListener {

    private val binding: FragmentNotificationsListBinding by ViewBindingProperty(this, FragmentNotificationsListBinding::bind)

    /**
     * Holds the dialog last opened by openFiltersDialog. It is null until then, and while it is
     * null updateFilters does nothing.
     */
    private var filtersDialog: NotificationFilterBottomDialog? = null

    private lateinit var presenter: NotificationsListPresenter

    /**
     * Computed on each access by casting the recycler's adapter, so any read before setupRecycler
     * installs a NotificationsListAdapter throws.
     */
    private val adapter: NotificationsListAdapter
        get() = binding.pagingRecyclerView.adapter as NotificationsListAdapter

    private lateinit var errorViewableDelegate: ErrorViewable

    override fun attachPresenter() {
        // The guard keeps the existing presenter when attachPresenter runs again, so its state is
        // not replaced on this fragment instance.
        if (!::presenter.isInitialized) {
            presenter = NotificationsListPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun createOptionsMenu(): Menu {
        val menu = binding.notificationsToolbar.menu
        // The menu is cleared first because inflateMenu appends items, and rebuilding without
        // clearing would duplicate them.
        menu.clear()
        binding.notificationsToolbar.inflateMenu(R.menu.notifications)
        binding.notificationsToolbar.setMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.readAllNotifications -> {
                    presenter.addAnalyticEvent(type = "button", name = "прочитать всё")
                    NotificationsReadAllDialog.show(resources, childFragmentManager)
                }
            }
            // Every menu click is reported as handled, including ids other than read-all.
            return@setMenuItemClickListener true
        }

        // The filter item has its own action view, so its clicks are wired on that view and not
        // through the toolbar's item click listener.
        for (item in menu) {
            if (item.itemId == R.id.itemFilter) {
                item.actionView?.setClickListenerWithFeedback { presenter.onFilterClick() }
            }
        }
        return menu
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setSearchViewFocusListener() {
        binding.touchLayout.setTouchCallback(OutsideTouchHandler(binding.searchEditText))
    }

    private fun setupRecycler() {
        with(binding.pagingRecyclerView) {
            adapter = NotificationsListAdapter(
                onRetryRequestPage = presenter::reloadData,
                onNotificationClicked = presenter::onNotificationClicked,
            )

            // A divider is kept after a position only if it is not the first or last item and both
            // it and the next item have the notification view type. For example, with five
            // notification rows, positions 1 to 3 get dividers: 0 is excluded and 4 fails 4 < 4.
            // View types are compared with layout ids, so the adapter's getItemViewType returns
            // layout resource ids.
            addItemDecoration(
                PredicateDividerDecoration(
                    requireContext(),
                    64.dpToPx(),
                    shouldKeep = { position ->
                        val listAdapter = this@NotificationsListFragment.adapter
                        if (position > 0) {
                            position < listAdapter.currentItemCount - 1
                                    && listAdapter.getItemViewType(position) == R.layout.item_notification
                                    && listAdapter.getItemViewType(position + 1) == R.layout.item_notification
                        } else false
                    }
                )
            )
        }
    }

    override fun onClickActionBar() {
        presenter.addAnalyticEvent(name = "назад")
    }

    /**
     * Only the read-all confirmation code starts a request. Any other code is ignored.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        if (confirmCode == NotificationsReadAllDialog.NOTIFICATIONS_READ_ALL_CONFIRM_CODE) {
            presenter.readAllNotifications()
        }
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onStart() {
        super.onStart()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()

        setActionBar(binding.notificationsToolbar, true, this)

        // Search analytics are sent from this click listener and also from the focus listener
        // below when the field gains focus.
        binding.searchEditText.setClickListenerWithFeedback {
            presenter.addAnalyticEvent(
                type = "search field",
                name = "поиск"
            )
        }

        val searchField = binding.searchEditText
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after each edit, including clearing the field, and sends the whole current
                // text instead of only the changed part.
                presenter.updateSearch(s.toString())
            }
        })

        searchField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                searchField.hideKeyboard()
            } else {
                presenter.addAnalyticEvent(
                    type = "search field",
                    name = "поиск"
                )
            }
        }

        setSearchViewFocusListener()

        // setState calls hideError on this delegate, so a state pushed before onViewCreated would
        // hit an uninitialized lateinit.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            errorContainer = binding.touchLayout,
            onRefreshListener = { presenter.reloadData() }
        )

        // Pull-to-refresh and the error view's retry both call reloadData. The spinner is turned
        // off in setState when a state other than Loading arrives.
        binding.swipeLayout.setOnRefreshListener { presenter.reloadData() }
    }

    companion object {
        const val TAG: String = "NotificationsListFragment"
    }

    override fun setState(state: NotificationsListState) {
        // Posting to the UI thread lets the presenter call setState from any thread.
        requireActivity().runOnUiThread {
            // При любом стейте нужно убрать ошибку
            errorViewableDelegate.hideError()
            // При любом стейте нужно скрыть все, что нужно и показать что нужно, все остальное пофиг
            binding.loadingLayout.root.gone()
            // All three content views are hidden first, so exactly one view is then made visible
            // for Loading, Empty or Loaded. For Error, the delegate shows the error instead.
            binding.noDataLayout.gone()
            binding.pagingRecyclerView.gone()
            val isLoading = state is NotificationsListState.Loading
            if (!isLoading) {
                // During Loading the refresh spinner is left running, so a pull-to-refresh keeps
                // its indicator until a result state arrives.
                binding.swipeLayout.isRefreshing = false
            }

            // Начинаем распределять состояния
            if (isLoading) {
                binding.loadingLayout.root.visible()
            } else if (state is NotificationsListState.Empty) {
                binding.noDataLayout.visible()
            } else if (state is NotificationsListState.Error) {
                errorViewableDelegate.showError(state.error, null)
            } else if (state is NotificationsListState.Loaded) {
                binding.pagingRecyclerView.visible()
                // Only Loaded pushes data to the adapter. Other states hide the list but leave its
                // previous items in the adapter.
                adapter.updateList(state.data)
            }
        }
    }

    override fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType> {
        // Paging load events come from the recycler's own scroll tracking, configured by the
        // presenter's PagingConfig.
        return binding.pagingRecyclerView.getPagingListener(pagingConfig)
    }

    override fun showSuccessSnackbar(textHolder: TextHolder) {
        SnackbarUtils.showSnackbar(requireView(), textHolder.resolve(requireContext()))
    }

    override fun showErrorSnackbar(textHolder: TextHolder) {
        // Uses the same snackbar call as the success variant, so the two differ only in the text
        // passed.
        SnackbarUtils.showSnackbar(requireView(), textHolder.resolve(requireContext()))
    }

    override fun openFiltersDialog(filtersState: NotificationFilterState) {
        // The initial filter state is applied in the on-show callback, once the dialog is shown.
        // Later states reach the dialog through updateFilters via the stored reference.
        filtersDialog = NotificationFilterBottomDialog.show(childFragmentManager).also {
            it.setOnShowCallback { it.updateFilters(filtersState) }
        }
    }

    override fun updateFilters(filtersState: NotificationFilterState) {
        filtersDialog?.updateFilters(filtersState)
    }

    /**
     * A public method rather than a view override. It forwards a confirmed filter state to the
     * presenter.
     */
    fun saveFilters(state: NotificationFilterStateLoaded) {
        presenter.saveFilters(state)
    }

    override fun updateFilterCount(count: Int) {
        val menuItem = binding.notificationsToolbar.menu.findItem(R.id.itemFilter)
        // The non-null assertion relies on the itemFilter item having an action view, which holds
        // only after createOptionsMenu has inflated the menu.
        val filterCountTextView = menuItem.actionView!!
            .findViewById<TextView>(R.id.notificationsCounterTextView)
        filterCountTextView.text = count.toString()
        // A count of zero or less hides the badge. For example, 3 shows "3", while 0 hides it.
        if (count > 0) {
            filterCountTextView.visible()
        } else {
            filterCountTextView.gone()
        }
    }
}
