package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.core.ui.Marker

data class ProfileMenuState(val profileVisibility: Boolean = false) : Marker {
    /**
     * Back button visibility always mirrors profileVisibility, so both default to false.
     */
    override val backButtonVisibility: Boolean
        get() = profileVisibility
}
