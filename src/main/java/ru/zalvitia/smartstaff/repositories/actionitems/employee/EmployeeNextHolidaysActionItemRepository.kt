package ru.zalvitia.smartstaff.repositories.actionitems.employee

import io.reactivex.internal.operators.maybe.h_2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import presentation.PersonButtonPresentationModel
import io.reactivex.Maybe
import ru.zalvitia.smartstaff.core.utils.isFutureDate
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.EmployeeNextHolidayNetworkModel

object EmployeeNextHolidaysActionItemRepository {

    private const val DATE_FORMAT_SHORT = "dd.MM"

    /** Rewrites the holiday's start date in place from the API format to the short day.month form. */
    private fun formatEmployeeHoliday(holiday: EmployeeNextHolidayNetworkModel.Response): EmployeeNextHolidayNetworkModel.Response {
        val oldFormat = "yyyy-MM-dd'T'HH:mm:ss"
        val oldDateString = holiday.startDate

        val oldSdf = SimpleDateFormat(oldFormat, Locale.getDefault())
        val newSdf = SimpleDateFormat(DATE_FORMAT_SHORT, Locale.getDefault())

        val calendar = Calendar.getInstance()
        // A null start date throws here; parse throws on a malformed string instead of returning
        // null.
        calendar.time = oldSdf.parse(oldDateString!!) ?: Date()

        // The year is dropped: day 7 of month 3 becomes "07.03".
        val newDateString: String = newSdf.format(calendar.time)

        holiday.startDate = newDateString

        return holiday
    }

    private val smartStuffApi: SmartStaffApi
        get() = findApi()

    /**
     * Sorting the raw start-date strings is chronological because the API format is fixed-width
     * and year-first, so the first future entry is the nearest holiday. With none, the Maybe
     * completes empty and no button is emitted.
     */
    fun getActionPayloadFromNetwork(
        colleagueButton: PersonButtonPresentationModel,
        employeeId: String
    ): Maybe<PersonButtonPresentationModel> = h_2(
        smartStuffApi.getEmployeeNextHoliday(
            request = EmployeeNextHolidayNetworkModel.Request(employeeId)
        )
            .flatMapMaybe { holidays ->
                holidays
                    .sortedBy { it.startDate }
                    .firstOrNull { it.startDate.isFutureDate() }
                    ?.apply(::formatEmployeeHoliday)
                    ?.startDate
                    ?.let { Maybe.just(it) } ?: Maybe.empty<String>()
            }
    )
        .map { colleagueButton.copy(subtitle = it) }

    /**
     * Same selection as above; null when no future holiday exists.
     */
    suspend fun getActionPayloadFromNetworkSuspend(
        colleagueButton: PersonButtonPresentationModel,
        employeeId: String
    ): PersonButtonPresentationModel? = smartStuffApi
        .getEmployeeNextHolidaySuspend(
            request = EmployeeNextHolidayNetworkModel.Request(employeeId)
        )
        .sortedBy { it.startDate }
        .firstOrNull { it.startDate.isFutureDate() }
        ?.apply(::formatEmployeeHoliday)
        ?.startDate
        ?.let { colleagueButton.copy(subtitle = it) }
}
