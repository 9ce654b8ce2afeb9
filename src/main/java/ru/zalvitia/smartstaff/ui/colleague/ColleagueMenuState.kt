package ru.zalvitia.smartstaff.ui.colleague

import ru.zalvitia.smartstaff.core.ui.Marker

data class ColleagueMenuState(
        var subscribeItemVisibility: Boolean = false,
        var unSubscribeItemVisibility: Boolean = false,
        var shareColleagueItemVisibility: Boolean = false) : Marker {

        /**
         * The back button is always shown, whatever the item flags are.
         */
        override val backButtonVisibility get() = true
}
