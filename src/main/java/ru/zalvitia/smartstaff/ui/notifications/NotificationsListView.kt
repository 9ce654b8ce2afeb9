/*
 * The notifications list screen implements this contract for its presenter. It renders
 * NotificationsListState values and reports paging requests as a flow. It also shows the filter
 * state and the active filter count, opens the filter dialog and shows success or error snackbars.
 */
package ru.zalvitia.smartstaff.ui.notifications

import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterState

interface NotificationsListView : PresenterView {
    fun setState(state: NotificationsListState)
    fun generateViewId(): String
    /**
     * The caller collects this flow, built from the given PagingConfig, to learn which kind of
     * page load the list asks for.
     */
    fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType>
    fun updateFilters(filtersState: NotificationFilterState)
    fun updateFilterCount(count: Int)
    fun openFiltersDialog(filtersState: NotificationFilterState)

    fun showSuccessSnackbar(textHolder: TextHolder)
    fun showErrorSnackbar(textHolder: TextHolder)
}
