/*
 * On the IO dispatcher, loads the requests through the API. It returns the button with the
 * services icon and the request count as its subtitle, or null after logging any failure.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.localdb.PersonButtonDbModel
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.findApi

object ProfileMyServicesActionItemRepository {
    suspend fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel): PersonButtonDbModel? =
        withContext(Dispatchers.IO) {
            try {
                val api = findApi()
                val responseResult = api.getRequests(true)
                // Anything thrown while unwrapping the response is caught below and yields null.
                val response = responseResult.handleResponse()
                val requestsCount = response.size

                // Example: four requests give subtitle "4".
                personButton.copy(
                    imageDrawableRes = R.drawable.ic_button_services,
                    subtitle = requestsCount.toString()
                )
            } catch (t: Throwable) {
                logError(t)

                null
            }
        }
}
