package ru.zalvitia.smartstaff.repositories.holiday.other

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.core.utils.createFilesDir
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayResponseNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayApi
import java.io.File
import java.net.URI
import java.util.Date

object HolidayDetailsRepository {

    const val HOLIDAY_TYPE_MAIN = "Основной"
    const val HOLIDAY_TYPE_ADDITIONAL = "Дополнительный"

    /**
     * %d takes the year from getYearDefault, so each year gets its own URL and its own cached
     * file.
     */
    private const val HOLIDAY_CALENDAR_URL = "https://www.mos.ru/upload/common/production-calendar/Calendar%d.pdf"

    private val HOLIDAY_CALENDARS_PATH = createFilesDir("/holiday_calendars")

    val BASE_HOLIDAY_TYPES = setOf(
        HOLIDAY_TYPE_MAIN,
        HOLIDAY_TYPE_ADDITIONAL,
    )

    /**
     * Reads local storage only; returns null when this URL was never downloaded.
     */
    private fun downloadFileFromCache(calendarUrl: String) =
        provideFileForUrl(calendarUrl).takeIf { it.exists() }

    private suspend fun downloadFileFromNetwork(calendarUrl: String): File {
        val api: SmartStaffApi = findApi()
        val data = api.downloadFile(calendarUrl).bytes()
        // Overwrites any cached file for this URL with the fresh bytes.
        return provideFileForUrl(calendarUrl).also {
            it.writeBytes(data)
        }
    }

    // Cached file name: hash of the URL followed by the file name from the URL path
    private fun provideFileForUrl(calendarUrl: String): File {
        val path = URI(calendarUrl).path
        // +1 skips the slash. Without a '/', -1 becomes 0 and the whole path is kept. For
        // "/upload/Calendar.pdf", index 8 yields "Calendar.pdf".
        val lastPathSeparatorIndex = path.run {
            lastIndexOf('/') + 1
        }
        val calendarName = path.substring(lastPathSeparatorIndex)
        return File(
            HOLIDAY_CALENDARS_PATH,
            "${PinCodeHashUtils.hash(calendarUrl)}_$calendarName"
        )
    }

    fun downloadHolidayCalendar(): Flow<File?> {
        val currentCalendarUrl = HOLIDAY_CALENDAR_URL.format(
            Date().getYearDefault()
        )

        // Cached calendar (if present) and the freshly downloaded one
        val holidayCalendarFlows = arrayOf(
            flow<File?> {
                // Emits null on a cache miss, so collectors must accept a null File.
                emit(downloadFileFromCache(currentCalendarUrl))
            },
            flow<File?> {
                emit(downloadFileFromNetwork(currentCalendarUrl))
            },
        )
        return merge(*holidayCalendarFlows).distinctUntilChanged()
    }

    suspend fun getRestOfHolidays(): List<HolidayResponseNetworkModel> {
        val api: HolidayApi = findApi()
        return handleResponse(api.getRestOfHolidays())
    }
}
