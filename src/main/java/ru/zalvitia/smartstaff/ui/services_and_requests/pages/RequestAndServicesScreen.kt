/*
 * Lets a caller request a refresh through update and observe loading state as a Boolean flow.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages

import kotlinx.coroutines.flow.Flow

interface RequestAndServicesScreen {
    fun update()

    val loading: Flow<Boolean>
}
