/*
 * Profile menu state whose back button visibility mirrors profileVisibility, false by default.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.ui.common.MenuState

data class ProfileMenuState(val profileVisibility: Boolean = false) : MenuState {
    override val backButtonVisibility: Boolean
        get() = profileVisibility
}
