/*
 * Closed set of screen states. Fixed states are singleton objects, SearchPortal carries a query
 * with a portal list, and the two error states are Events that start with isProcessed false.
 */
package ru.zalvitia.smartstaff.ui.login.portal

import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity

sealed class State {
    object Loading : State()
    object Content : State()
    object Error : State()
    object PortalsLoadingError : State()
    object SudirUrlLoading : State()
    class SearchPortal(val query: String, val portals: List<PortalEntity>) : State()
    class PortalAccessError(override var isProcessed: Boolean = false) : State(), Event
    class SudirAuthFailed(override var isProcessed: Boolean = false) : State(), Event
}
