package ru.zalvitia.smartstaff.repositories

import io.reactivex.Flowable
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.HolidayScheduleNetworkModel

object HolidayTimeSheetRepository {

    /**
     * There is no caching: every subscription makes a new request.
     */
    fun getTimeSheet(dateStart: String, dateEnd: String): Flowable<HolidayScheduleNetworkModel> =
        findApi()
            .getHolidayTimeSheet(dateStart, dateEnd)
            .map { handleResponse(it) }
            .toFlowable()

}
