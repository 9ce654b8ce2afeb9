/*
 * A ViewModel that holds two filter states: submitted, as received from the list, and state, the
 * copy the user edits. Every edit replaces state with a new Loaded value built from copied items
 * and then re-renders. Render draws the current state and enables Apply only when a loaded state
 * differs from submitted. The view is held weakly and re-attached through onBind, so a recreated
 * dialog shows the edits made before.
 */
package ru.zalvitia.smartstaff.ui.notifications.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterState
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateError
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoaded
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoading

/**
 * Edits a copy of the list's filter state; Apply hands the edited state back through the view.
 * The "all" value stands for no filter: checking it clears the others, and clearing every other
 * value checks it again.
 */
class NotificationsFiltersPresenter : ViewModel() {

    /**
     * Held weakly, so this ViewModel, which can outlive the dialog's view, does not keep that view
     * alive.
     */
    private var viewReference: WeakReference<NotificationFilterView>? = null
    /**
     * Read anew on each use; null before onBind or after the view is collected, and then render
     * draws nothing.
     */
    private val view get() = viewReference?.get()

    /**
     * Kept only for comparison in render; it is never edited.
     */
    private var submitted: NotificationFilterState = NotificationFilterStateLoading
    private var state: NotificationFilterState = NotificationFilterStateLoading

    /**
     * Rendering at once lets a re-created view show the state edited so far.
     */
    fun onBind(view: NotificationFilterView) {
        viewReference = WeakReference(view)
        render()
    }

    fun submitState(filterState: NotificationFilterState) {
        submitted = filterState
        // Items have a mutable checked flag, so without the copy, edits would also change
        // submitted and Apply could never see a difference.
        state = filterState.deepCopy()
        render()
    }

    fun onFilterClicked(filterId: String) {
        val loaded = state as? NotificationFilterStateLoaded ?: return
        // Items are copied again before mutation, so neither submitted nor the previous state ever
        // shares a changed item.
        val items = loaded.data.map { it.copy() }
        val clicked = items.firstOrNull { it.id == filterId } ?: return
        // Example with values all, a and b: clicking a unchecks all; clicking a again leaves
        // nothing else checked, so all is checked again; clicking all leaves only all checked.
        // Without an "all" value only the clicked value toggles.
        if (filterId == ALL_ID) {
            items.forEach { it.checked = it.id == ALL_ID }
        } else {
            clicked.checked = !clicked.checked
            val all = items.firstOrNull { it.id == ALL_ID }
            all?.checked = items.none { it.id != ALL_ID && it.checked }
        }
        state = loaded.copy(data = items)
        render()
    }

    fun onShowOnlyUnreadChanged(showOnlyUnread: Boolean) {
        val loaded = state as? NotificationFilterStateLoaded ?: return
        state = loaded.copy(showOnlyUnread = showOnlyUnread)
        render()
    }

    /**
     * Apply does nothing while loading or after an error; the view receives the edited state as it
     * is.
     */
    fun onApplyButtonClicked() {
        (state as? NotificationFilterStateLoaded)?.let { view?.saveFilters(it) }
    }

    /**
     * Clearing returns to the unfiltered form: only "all" is checked and the unread switch is off.
     * Apply stays enabled only if that differs from submitted.
     */
    fun onClearButtonClick() {
        val loaded = state as? NotificationFilterStateLoaded ?: return
        state = loaded.copy(
            data = loaded.data.map { it.copy(checked = it.id == ALL_ID) },
            showOnlyUnread = false,
        )
        render()
    }

    private fun render() {
        val view = view ?: return
        when (val current = state) {
            NotificationFilterStateLoading -> view.showFiltersLoading()
            NotificationFilterStateError -> view.showFiltersLoadingFailed()
            is NotificationFilterStateLoaded -> {
                view.updateFiltersRecycler(current)
                if (current.showOnlyUnread) view.checkShowUnreadButton() else view.checkShowAllButton()
            }
        }
        // Data-class equality compares every item and the unread flag, so toggling a value and
        // then toggling it back disables Apply again.
        view.setApplyButtonEnabled(state is NotificationFilterStateLoaded && state != submitted)
    }

    /** The dialog is gone for good: later state updates from the list reach no view. */
    override fun onCleared() {
        viewReference = null
    }

    private fun NotificationFilterState.deepCopy(): NotificationFilterState =
        if (this is NotificationFilterStateLoaded) copy(data = data.map { it.copy() }) else this

    companion object {
        private const val ALL_ID = "all"
    }
}

class NotificationsFiltersPresenterFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationsFiltersPresenter() as T
}
