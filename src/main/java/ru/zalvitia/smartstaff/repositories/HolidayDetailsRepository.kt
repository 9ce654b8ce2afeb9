/*
 * Provides holiday data: a production-calendar PDF from a fixed URL, kept as a file on disk, and
 * the remaining-holidays list from the API. The calendar path looks for the file on disk first and
 * downloads only when it is absent. The download writes the bytes under the same file name the
 * lookup uses, so the next call finds the file locally.
 */
package ru.zalvitia.smartstaff.repositories

import com.google.firebase.messaging.MessagingAnalytics
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import o.a.a.k.PathStore
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.holiday_details.HolidayResponseNetworkModel
import java.io.File
import java.net.URI

object HolidayDetailsRepository {
    private const val HOLIDAY_CALENDAR_URL = "https://www.mos.ru/upload/common/production-calendar/Calendar2020.pdf"

    // Типы отпусков
    const val HOLIDAY_TYPE_MAIN = "Основной"
    const val HOLIDAY_TYPE_ADDITIONAL = "Дополнительный"
    val BASE_HOLIDAY_TYPES = setOf(HOLIDAY_TYPE_MAIN, HOLIDAY_TYPE_ADDITIONAL)

    private fun downloadFileFromCache(calendarUrl: String): Maybe<File> {
        val destinationFile= provideFileForUrl(calendarUrl)
        // Maybe.empty for a missing file lets the concat in downloadHolidayCalendar move on to the
        // network source.
        return if (destinationFile.exists()) Maybe.just(destinationFile) else Maybe.empty()
    }

    private fun downloadFileFromNetwork(calendarUrl: String): Single<File> {
        return findApi()
            .downloadFile(calendarUrl)
            .map {
                val destinationFile= provideFileForUrl(calendarUrl)
                destinationFile.writeBytes(it.bytes())
                return@map destinationFile
            }
    }

    private fun provideFileForUrl(calendarUrl: String): File {
        val uri= URI(calendarUrl)
        // Takes the text after the last slash of the URL path, e.g. "Calendar2020.pdf" for
        // HOLIDAY_CALENDAR_URL.
        val fileName = uri.path.substring(uri.path.lastIndexOf('/') + 1)
        val urlHash= MessagingAnalytics.r(calendarUrl)
        // The MessagingAnalytics.r value of the full URL prefixes the name, so the stored file
        // depends on the whole URL and not only on its last segment.
        return File(HOLIDAY_CALENDARS_PATH, "${urlHash}_$fileName")
    }

    fun downloadHolidayCalendar(): Single<File> {
        // concat subscribes to the download only after the cache Maybe completes empty, and
        // firstOrError takes the first file. An existing file therefore means no request is made,
        // and a failed download reaches the caller as an error.
        return Flowable.concat(
                downloadFileFromCache(HOLIDAY_CALENDAR_URL).toFlowable(),
                downloadFileFromNetwork(HOLIDAY_CALENDAR_URL).toFlowable()
            ).firstOrError()
    }

    /**
     * Unlike the calendar, this list is never stored locally, so every call goes to the API.
     */
    fun getRestOfHolidays(): Single<List<HolidayResponseNetworkModel>>{
        return findApi()
            .getRestOfHolidays()
            .map { handleResponse(it) }
    }

    private val HOLIDAY_CALENDARS_PATH = PathStore.getPath("/holiday_calendars")
}
