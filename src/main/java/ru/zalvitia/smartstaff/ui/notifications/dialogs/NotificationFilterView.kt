/*
 * Callbacks the filter presenter uses to drive the filter sheet's layouts, chips and apply button.
 */
package ru.zalvitia.smartstaff.ui.notifications.dialogs

import ru.zalvitia.smartstaff.ui.notifications.filters.model.NotificationFilterStateLoaded

interface NotificationFilterView {
    fun setApplyButtonEnabled(isEnabled: Boolean)

    /**
     * These three methods do nothing by default, so an implementer overrides only the states it
     * displays.
     */
    fun showFiltersLoading() {}
    fun showFiltersLoadingFailed() {}
    fun showFiltersEmpty() {}
    fun updateFiltersRecycler(state: NotificationFilterStateLoaded)
    fun saveFilters(state: NotificationFilterStateLoaded)
    fun checkShowAllButton()
    fun checkShowUnreadButton()
}
