/*
 * Defines the contract between the search screen and its presenter: the screen supplies a stream
 * of search text and receives portal lists and integer state codes.
 */
package ru.zalvitia.smartstaff.ui.login.search_portals

import io.reactivex.Flowable
import ru.zalvitia.smartstaff.data.portals.model.Portal
import ru.zalvitia.smartstaff.ui.common.IView

interface SearchPortalsView : IView {
    val searchViewTextChangedFlowable: Flowable<String>

    fun updatePortals(portals: List<Portal>)
    fun updateState(state: Int)

    /**
     * The presenter sends these plain Int codes through stateSubject to updateState.
     */
    companion object {
        const val SEARCH_PORTALS_CONTENT_STATE = 1
        const val SEARCH_PORTALS_EMPTY_STATE = 0
        const val LOGIN_PORTAL_STATE_SUDIR_LOGIN_AVAILABILITY_IMPLICIT_LOADING = 4
    }
}
