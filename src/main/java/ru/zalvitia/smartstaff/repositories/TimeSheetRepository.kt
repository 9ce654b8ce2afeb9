/*
 * Wraps timesheet API calls in RxJava types: reading an employee's entries for a period, reading
 * event types, adding an event and reading Gantt data. Each read adapts the API's result with
 * toFlowable. Adding an event returns the API's Completable directly.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Completable
import io.reactivex.Flowable
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.TimeSheetEventTypeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNewEventNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheetgantt.TimeSheetGanttNetworkModel
import java.util.Date

object TimeSheetRepository {

    fun getTimeSheet(employeeId: String,
                     dateStart: Date,
                     dateEnd: Date
    ): Flowable<List<TimeSheetNetworkModel.Response>>
    {
        // Only getTimeSheet takes Date values and formats them here with formatDateTime. The Gantt
        // and add-event calls take strings that the caller has already formatted.
        val startDateStr = dateStart.formatDateTime()
        val endDateStr = dateEnd.formatDateTime()

                val request = TimeSheetNetworkModel.Request(
            employeeId = employeeId,
            dateStart = startDateStr,
            dateEnd = endDateStr
        )

        // toFlowable adapts the API's result, so this read returns a Flowable like the other read
        // methods.
        return findApi().getTimeSheet(request).toFlowable()
    }

    fun getTimeSheetEventTypes(): Flowable<List<TimeSheetEventTypeNetworkModel>>
    {
        return findApi().getTimeSheetEventTypes().toFlowable()
    }

    /** Like getTimeSheetGanttData, the dates are sent as the caller formatted them. */
    fun addTimeSheetEvent(eventType: String, dateStart: String, dateEnd: String): Completable =
        findApi().addTimeSheetEvent(TimeSheetNewEventNetworkModel(eventType, dateStart, dateEnd))

    /**
     * Both dates go into the request unchanged, so callers must supply them already in the format
     * the server expects.
     */
    fun getTimeSheetGanttData(dateStart: String,
                              dateEnd: String): Flowable<TimeSheetGanttNetworkModel.Response> {
        return findApi().getTimeSheetGantt(
            TimeSheetGanttNetworkModel.Request(
                dateStart = dateStart,
                dateEnd = dateEnd
            )
        ).toFlowable()
    }

}
