/*
 * The view contract of the first login screen: SudirView plus showing content and updating state.
 */
package ru.zalvitia.smartstaff.ui.login.universal_enter

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.SudirView

interface UniversalEnterView : PresenterView, SudirView {

    fun showContent()

    fun updateState(state: State)
}
