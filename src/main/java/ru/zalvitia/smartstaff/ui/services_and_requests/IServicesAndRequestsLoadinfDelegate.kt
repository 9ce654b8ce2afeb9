/*
 * Contract for one combined page state: loading flags come in through setSubFlows, errors through
 * showError, and state emits the result.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import kotlinx.coroutines.flow.Flow

interface IServicesAndRequestsLoadinfDelegate {

    val state: Flow<State>

    fun setSubFlows(vararg isLoading: Flow<Boolean>)

    fun showError(isError: Boolean)

    enum class State {
        SUCCESS, LOADING, ERROR
    }
}
