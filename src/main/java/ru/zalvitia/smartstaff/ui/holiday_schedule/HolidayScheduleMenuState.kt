/*
 * Mutable visibility flags for the search and filter menu items, both hidden initially.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule

import ru.zalvitia.smartstaff.ui.common.MenuState

data class HolidayScheduleMenuState(
    var searchItemVisibility: Boolean = false,
    var filterItemVisibility: Boolean = false
) : MenuState
