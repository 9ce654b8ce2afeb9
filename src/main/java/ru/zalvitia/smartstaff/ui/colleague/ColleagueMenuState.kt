/*
 * Carries visibility flags for the colleague screen's subscribe, unsubscribe and share menu items,
 * all hidden by default, while the back button is always shown.
 */
package ru.zalvitia.smartstaff.ui.colleague

import ru.zalvitia.smartstaff.ui.common.MenuState

data class ColleagueMenuState(
        var subscribeItemVisibility: Boolean = false,
        var unSubscribeItemVisibility: Boolean = false,
        var shareColleagueItemVisibility: Boolean = false) : MenuState {

        override val backButtonVisibility get() = true
}
