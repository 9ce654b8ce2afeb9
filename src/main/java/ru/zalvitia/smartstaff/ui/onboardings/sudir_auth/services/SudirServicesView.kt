/*
 * Contract the presenter uses to push title/description pairs into the screen.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.services

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface SudirServicesView : PresenterView {
    fun generateViewId(): String

    fun setList(list: List<Pair<String, String>>)
}
