/*
 * Wraps the holiday rescheduling API calls so that callers get domain entities instead of network
 * models. Each suspend method switches to Dispatchers.IO and obtains the API through findApi().
 * Most of them build the request from a HolidayEntity or an id, unwrap the response with
 * handleResponse() and map it with a fromNetworkModel converter. The object keeps no state between
 * calls.
 */
package ru.zalvitia.smartstaff.repositories.holiday.rescheduling

import app.holiday.HolidayPeriodSelectionEntity
import holiday2.HolidayEntity
import holiday2.HolidayReschedulingPeriodSelectionNextDataEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection.HolidayReschedulingCreationNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection.HolidayReschedulingModificationNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayReschedulingApi

object HolidayReschedulingPeriodSelectionRepository {
    /**
     * Creation sends only the model built from the holiday, with no holiday id in the call, unlike
     * modifyRescheduling.
     */
    suspend fun createRescheduling(holiday: HolidayEntity) = withContext(Dispatchers.IO) {
        HolidayReschedulingPeriodSelectionNextDataEntity
            .fromNetworkModel(
                findApi().createHolidayRescheduling(
                    HolidayReschedulingCreationNetworkModel.from(holiday)
                ).handleResponse()
            )
    }

    /**
     * Passes holiday.holidayId to name the existing rescheduling, along with a modification model
     * built from the same holiday.
     */
    suspend fun modifyRescheduling(holiday: HolidayEntity) = withContext(Dispatchers.IO) {
        HolidayReschedulingPeriodSelectionNextDataEntity
            .fromNetworkModel(
                findApi().modifyHolidayRescheduling(
                    holiday.holidayId,
                    HolidayReschedulingModificationNetworkModel.from(holiday)
                ).handleResponse()
            )
    }

    suspend fun signDocument(docId: String) {
        // The explicit Unit type argument discards the block's value, so the signing response is
        // neither unwrapped nor returned.
        withContext<Unit>(Dispatchers.IO) {
            findApi().signHolidayDocument(docId)
        }
    }

    /**
     * Maps through HolidayPeriodSelectionEntity.MAPPER rather than a static factory like the other
     * methods.
     */
    suspend fun getHolidayPeriodSelectionData(holidayId: String) = withContext(Dispatchers.IO) {
        HolidayPeriodSelectionEntity.MAPPER
            .fromNetworkModel(
                findApi().getHolidayReschedulingPeriodSelectionData(holidayId).handleResponse()
            )
    }
}
