package ru.zalvitia.smartstaff.repositories

import reactive.single.e_2
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.TimeSheetEventTypeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheetgantt.TimeSheetGanttNetworkModel
import java.util.Date

object TimeSheetRepository {

    fun getTimeSheet(employeeId: String,
                     dateStart: Date,
                     dateEnd: Date
    ): e_2<List<TimeSheetNetworkModel.Response>>
    {
        // Both Date bounds pass through formatDateTime before being sent as begin and end strings.
        val startDateStr = dateStart.formatDateTime()
        val endDateStr = dateEnd.formatDateTime()

        // The employee id is sent as the request's mobileid field.
        val request = TimeSheetNetworkModel.Request(
            mobileid = employeeId,
            begin = startDateStr,
            end = endDateStr
        )

        return findApi().getTimeSheet(request).g()
    }

    fun getTimeSheetEventTypes(): e_2<List<TimeSheetEventTypeNetworkModel>>
    {
        return findApi().getTimeSheetEventTypes().g()
    }

    /**
     * Unlike getTimeSheet, the dates are strings sent unchanged, so the caller supplies them
     * already formatted.
     */
    fun getTimeSheetGanttData(dateStart: String,
                              dateEnd: String): e_2<TimeSheetGanttNetworkModel.Response> {
        return findApi().getTimeSheetGantt(
            TimeSheetGanttNetworkModel.Request(
                startDate = dateStart,
                endDate = dateEnd
            )
        ).g()
    }

}
