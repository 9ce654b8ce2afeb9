/*
 * A bottom sheet where the user picks notification filters; the chosen set is handed back to the
 * list screen. The fragment is a passive NotificationFilterView. Chip and button clicks go to
 * NotificationsFiltersPresenter, and the presenter calls the view methods to switch between the
 * loading, failure and empty layouts, fill the filter chips and set the all/unread chips. The
 * presenter is bound in onStart, so the views set up in onViewCreated already exist when binding
 * happens. When the presenter calls saveFilters, the state goes to a parent
 * NotificationsListFragment and the sheet is dismissed.
 */
package ru.zalvitia.smartstaff.ui.notifications.dialogs

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SpacingDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.BottomDialogNotificationsFiltersBinding
import ru.zalvitia.smartstaff.ui.notifications.NotificationsListFragment
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterState
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoaded

class NotificationFilterBottomDialog :
    BottomSheetFragment(R.layout.bottom_dialog_notifications_filters),
    NotificationFilterView {

    private val binding: BottomDialogNotificationsFiltersBinding
        by ViewBindingProperty(this, BottomDialogNotificationsFiltersBinding::bind)

    /**
     * ViewModelProvider keeps one presenter in this fragment's ViewModel store, so repeated
     * lookups return the same instance; it is created on first use, without thread
     * synchronization.
     */
    private val presenter: NotificationsFiltersPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            NotificationsFiltersPresenterFactory()
        ).get(NotificationsFiltersPresenter::class.java)
    }

    /**
     * Read from the RecyclerView on each access, so it works only after setupRecycler has
     * installed a NotificationFiltersAdapter; earlier use fails the cast.
     */
    private val adapter: NotificationFiltersAdapter get() = binding.filtersRecyclerView.adapter as NotificationFiltersAdapter

    private fun setupRecycler() {
        binding.filtersRecyclerView.run {
            // Rows wrap, so chips flow left to right and continue on the next line when a row is
            // full.
            layoutManager = FlexboxLayoutManager(activity).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
                flexWrap = FlexWrap.WRAP
            }

            // Each chip tap sends that chip's filter id to the presenter.
            adapter = NotificationFiltersAdapter(onFilterClicked = { filterId -> presenter.onFilterClicked(filterId) })

            // Guards against stacking a second SpacingDecoration if setup runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingDecoration(8))
            }
        }
    }

    /**
     * The chip click listeners only report the chosen mode to the presenter. Which chip appears
     * checked is set by checkShowAllButton, checkShowUnreadButton or updateFiltersRecycler, and
     * each of these checks exactly one of the two.
     */
    private fun setupChips() {
        binding.showAllChip.apply {
            text = getString(R.string.dialog_notification_filters_all)
            setClickListenerWithFeedback {
                presenter.onShowOnlyUnreadChanged(false)
            }
        }

        binding.showUnreadChip.apply {
            text = getString(R.string.dialog_notification_filters_unread)
            setClickListenerWithFeedback {
                presenter.onShowOnlyUnreadChanged( true )
            }
        }
    }

    override fun checkShowAllButton() {
        binding.showAllChip.isChecked = true
        binding.showUnreadChip.isChecked = false
    }

    override fun checkShowUnreadButton() {
        binding.showAllChip.isChecked = false
        binding.showUnreadChip.isChecked = true
    }

    companion object {
        /**
         * Creates a new sheet, shows it under a fixed tag and returns it, which lets the caller
         * push state through updateFilters.
         */
        fun show(fragmentManager: FragmentManager): NotificationFilterBottomDialog {
            return NotificationFilterBottomDialog().also { dialog ->
                dialog.showDialog(fragmentManager, "NotificationsFiltersDialog")
            }
        }
    }

    /**
     * The presenter is bound again each time the sheet starts, always after onViewCreated has
     * built the views it calls into.
     */
    override fun onStart() {
        super.onStart()
        presenter.onBind(this)
    }

    /**
     * Wires the list, chips and buttons, then forces the sheet open fully expanded; the cast fails
     * if the dialog is not a BottomSheetDialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()
        setupChips()

        binding.applyButton.setClickListenerWithFeedback {
            presenter.onApplyButtonClicked()
        }

        binding.clearButton.setClickListenerWithFeedback {
            presenter.onClearButtonClick()
        }

        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun setApplyButtonEnabled(isEnabled: Boolean) {
        binding.applyButton.setMode(if (isEnabled) ButtonMode.PRIMARY else ButtonMode.DISABLE)
    }

    /**
     * Each of these view states makes exactly one of the filters layout, the progress bar and the
     * no-data layout visible.
     */
    override fun showFiltersLoading() {
        binding.filtersLayout.gone()
        binding.progressBar.visible()
        binding.noDataLayout.root.gone()
    }

    override fun showFiltersLoadingFailed() {
        binding.filtersLayout.gone()
        binding.progressBar.gone()
        binding.noDataLayout.root.visible()
    }

    /**
     * An empty filter list shows the same no-data layout as a failed load.
     */
    override fun showFiltersEmpty() = showFiltersLoadingFailed()

    override fun updateFiltersRecycler(state: NotificationFilterStateLoaded) {
        val data = state.data

        // An empty list never reaches the adapter and the no-data layout is shown instead; the
        // chips below are still synced in both cases.
        if (data.isNotEmpty()) {
            adapter.submitList(data)
            binding.filtersLayout.visible()
            binding.progressBar.gone()
            binding.noDataLayout.root.gone()
        } else {
            showFiltersEmpty()
        }

        // The chips mirror showOnlyUnread: false checks "all" and true checks "unread".
        binding.showAllChip.isChecked = !state.showOnlyUnread
        binding.showUnreadChip.isChecked = state.showOnlyUnread
    }

    /**
     * Filters are delivered only when the sheet's parent fragment is a NotificationsListFragment;
     * with any other parent the state is not passed on, but the sheet is still dismissed.
     */
    override fun saveFilters(state: NotificationFilterStateLoaded) {
        val parent = parentFragment
        (parent as? NotificationsListFragment)?.saveFilters(state)
        dismiss()
    }

    /**
     * The host pushes filter state into the presenter here; if the presenter was not used yet,
     * this call creates it.
     */
    fun updateFilters(filterState: NotificationFilterState) {
        presenter.submitState(filterState)
    }
}
