/*
 * Sends a holiday request through the API. When no cached user id exists, it fails at once with an
 * error Flowable. Otherwise the suspend call runs inside rxSingle, its response goes through
 * handleResponse, and the single result is exposed as a Flowable.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxSingle

import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel

object CreateHolidayRepository {

    fun requestHoliday(
            requestHolidayNetworkModel: RequestHolidayNetworkModel.Request
    ): Flowable<RequestHolidayNetworkModel.Response> {

        val cachedUserId = ProfileRepository.getCachedUserId()
        if (cachedUserId == null) {
            return Flowable.error(Throwable("No cached user id in database"))
        }


        return rxSingle { findApi()
                .requestHoliday(requestHolidayNetworkModel) }
                .map { response -> handleResponse(response) }
                .toFlowable()

    }

}
