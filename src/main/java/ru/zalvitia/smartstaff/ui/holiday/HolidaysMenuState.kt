/*
 * Holds whether the holidays menu shows the create-holiday item.
 */
package ru.zalvitia.smartstaff.ui.holiday

import ru.zalvitia.smartstaff.ui.common.MenuState

data class HolidaysMenuState(
        var createHolidayItemVisibility: Boolean = false
) : MenuState
