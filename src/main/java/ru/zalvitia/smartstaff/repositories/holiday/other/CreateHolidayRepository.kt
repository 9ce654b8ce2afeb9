/*
 * Sends a holiday request through the HolidayApi found by findApi and returns the response after
 * handleResponse unwraps it.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayApi

object CreateHolidayRepository {

    suspend fun requestHoliday(requestHolidayNetworkModel: RequestHolidayNetworkModel.Request): RequestHolidayNetworkModel.Response {
        val api: HolidayApi = findApi()
        return handleResponse(api.requestHoliday(requestHolidayNetworkModel))
    }
}
