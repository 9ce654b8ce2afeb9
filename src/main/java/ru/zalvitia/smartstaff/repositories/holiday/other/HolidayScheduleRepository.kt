/*
 * Loads the holiday schedule for a date range and turns the network reply into ScheduleRow
 * objects, one per staff entry. Both dates are formatted in UTC before the request, and the reply
 * goes through handleResponse and is then mapped field by field. Required fields are
 * force-unwrapped, so a missing staff list, employee, id, name, holiday list, date or status
 * throws NullPointerException. Position and imageUrl may stay null.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import holiday.EmployeeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.formatDateTimeIn
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.HolidayStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayApi
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity
import schedule.HolidayEntry
import schedule.ScheduleRow
import java.util.Date

object HolidayScheduleRepository {

    suspend fun getSchedule(
        dateStart: Date,
        dateEnd: Date
    ): List<ScheduleRow> = withContext(Dispatchers.IO) {
        // Both bounds are formatted in the UTC zone, so the query does not depend on the device's
        // time zone.
        val response = handleResponse(
            findApi().getHolidaySchedule(
                dateStart = dateStart.formatDateTimeIn(TimeZoneUtil.getUtcTimeZone()),
                dateEnd = dateEnd.formatDateTimeIn(TimeZoneUtil.getUtcTimeZone())
            )
        )

        // Staff rows keep the reply's order, and an empty staff list yields an empty schedule.
        response.staff!!.map { dto ->

            val employee = dto.employee!!
            // Holiday start and end dates are passed on exactly as received, with no time-zone
            // conversion.
            ScheduleRow(
                employee = EmployeeEntity(
                    id = employee.id!!,
                    name = employee.name!!,
                    position = employee.position,
                    imageUrl = employee.imageUrl
                ),
                holidays = dto.holidays!!.map { holidaysDto ->

                    HolidayEntry(
                        id = holidaysDto.id!!,
                        start = holidaysDto.dateStart!!,
                        end = holidaysDto.dateEnd!!,
                        status = when (holidaysDto.status!!) {
                            // The when has no else branch, so any new HolidayStatusNetworkModel
                            // value stops compilation until it is mapped here.
                            HolidayStatusNetworkModel.AGREED -> HolidayStatusEntity.AGREED
                            HolidayStatusNetworkModel.IN_AGREEMENT -> HolidayStatusEntity.IN_AGREEMENT
                        }
                    )
                }
            )
        }
    }
}
