package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.core.ui.Marker

data class SalaryMenuState(
    val isShownPrivateData: Boolean = false
) : Marker {

    /**
     * The back button is always visible in this state, whatever isShownPrivateData holds.
     */
    override val backButtonVisibility: Boolean
        get() = true
}
