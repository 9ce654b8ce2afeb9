/*
 * Finds the next approved holiday and shows its start date in a person button's subtitle. On the
 * IO dispatcher it fetches all holidays, keeps those with a fixed status string, takes the first
 * future start after sorting, shortens its dates to day.month and returns a copy of the button;
 * any failure is logged and gives null.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import java.text.SimpleDateFormat
import java.util.Locale
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.localdb.PersonButtonDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.isFutureDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel

object ProfileNextHolidaysActionItemRepository {

    private const val DATE_FORMAT_SHORT = "dd.MM"
    private const val NO_DATE_PLACEHOLDER = "Нет"


    /**
     * Overwrites both dates in place, so a start of 5 March becomes "05.03", and returns the same
     * instance.
     */
    private fun HolidayNetworkModel.formatHoliday(): HolidayNetworkModel {
        val format = SimpleDateFormat(DATE_FORMAT_SHORT, Locale.getDefault())
        dateStart = format.format(parseDateTime(dateStart))
        dateEnd = format.format(parseDateTime(dateEnd))
        return this
    }


    private val smartStuffApi: SmartStaffApi
        get() = findApi()


    suspend fun getActionPayloadFromNetwork(personButton: PersonButtonDbModel): PersonButtonDbModel? =
        withContext(Dispatchers.IO) {
            runCatching {
                val holidays: List<HolidayNetworkModel> =
                    smartStuffApi.getAllHolidaysSuspend().handleResponse()

                // Sorts on the raw dateStart text; find yields null when no start is in the
                // future.
                val nextHoliday = holidays
                    .filter { it.document.status == "Согласовано" }
                    .sortedBy { it.dateStart }
                    .find { it.dateStart.isFutureDate() }
                    ?.formatHoliday()

                personButton.copy(
                    subtitle = nextHoliday?.dateStart ?: NO_DATE_PLACEHOLDER
                )
            }
                .onFailure { this.logError(it) }
                .getOrNull()
        }
}
