/*
 * Callbacks for marking a chip as selected by position and filling the chip list.
 */
package ru.zalvitia.smartstaff.ui.login.portal.dialogs

interface EnterPortalAddressView {
    fun selectChips(position: Int)
    fun showAccessPortalChips(portalList: List<String>)
}
