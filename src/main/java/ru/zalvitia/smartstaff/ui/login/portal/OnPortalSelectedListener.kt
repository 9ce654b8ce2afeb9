/*
 * Callback that receives the portal the user confirmed on the portal search screen.
 */
package ru.zalvitia.smartstaff.ui.login.portal

import ru.zalvitia.smartstaff.data.portals.model.Portal

interface OnPortalSelectedListener {
    fun onPortalSelected(portal: Portal)
}
