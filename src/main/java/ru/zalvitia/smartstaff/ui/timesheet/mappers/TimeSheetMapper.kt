/*
 * Turns a timesheet network response into a presentation model for one month, or null when its
 * month date cannot be parsed. map groups the response's events by day through getMonthEvents,
 * reads numbers from the parsed month date with DateFormat, and copies allTime and deviation
 * unchanged.
 */
package ru.zalvitia.smartstaff.ui.timesheet.mappers

import android.text.format.DateFormat
import ru.zalvitia.smartstaff.core.utils.parseDateOrNull
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetEventNetworkModel
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNetworkModel
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthEventsPresentationModel

class TimeSheetMapper {
    /**
     * Events with an unparseable date or a null type are dropped, and types on one day keep their
     * order, so events A and B both dated the 5th give 5 to [A, B].
     */
    private fun getMonthEvents(timeList: List<TimeSheetEventNetworkModel>): Map<Int, List<String>> {
        val eventsMap = mutableMapOf<Int, MutableList<String>>()

        timeList.forEach { currentDay ->
            val date = currentDay.dateMonth.parseDateOrNull() ?: return@forEach
            val dayOfMonth = DateFormat.format("d", date).toString().toIntOrNull()
                ?: return@forEach

            // A day gets an entry only when it has a type
            currentDay.typeOfDay?.let { typeOfDay ->
                eventsMap.getOrPut(dayOfMonth) { mutableListOf() }.add(typeOfDay)
            }
        }

        return eventsMap
    }

    fun map(timeSheet: TimeSheetNetworkModel.Response): MonthEventsPresentationModel? {
        val monthEvents = getMonthEvents(timeSheet.timeList)

        // The events are grouped before this check, but that work is discarded when the month
        // fails to parse.
        val date = timeSheet.month.parseDateOrNull() ?: return null
        val month = DateFormat.format("d", date).toString().toIntOrNull() ?: return null
        val year = DateFormat.format("M", date).toString().toIntOrNull() ?: return null

        return MonthEventsPresentationModel(
            dayOfMonth = month,
            month = year,
            timeList = monthEvents,
            allTime = timeSheet.allTime,
            deviation = timeSheet.deviation
        )
    }
}
