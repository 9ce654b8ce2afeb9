/*
 * Contract for the portal screen's view: callers push it a State, the portal list, sort options
 * for a popup and the universal-enter flag, and ask it for an id string.
 */
package ru.zalvitia.smartstaff.ui.login.portal

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.ui.settings.ChooseOptionsPopupWindow

interface LoginPortalView : PresenterView {

    fun updateState(state: State)

    fun updatePortals(serverList: List<PortalEntity>)

    fun showSortedPopup(options: List<ChooseOptionsPopupWindow.Option>)

    fun generateViewId(): String

    fun updateViewIfFirstScreen(universalEnterEnabled: Boolean)
}
