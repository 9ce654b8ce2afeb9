/*
 * Salary menu state that records whether private data is shown; the back button is always visible.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.ui.common.MenuState

data class SalaryMenuState(
    val isShownPrivateData: Boolean = false
) : MenuState {

    override val backButtonVisibility: Boolean
        get() = true
}
