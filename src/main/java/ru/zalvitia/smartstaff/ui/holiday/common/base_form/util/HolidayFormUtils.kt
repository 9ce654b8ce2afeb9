/*
 * Produces TextHolder values for a holiday form header: a plural title built from the holiday
 * length and a subtitle built from the start and end dates. The subtitle is either a plain period
 * or, for approved holidays outside agreement, a marker relative to today. Both subtitles are
 * Deferred holders that compute their text only when resolved with a Context. Time-relative text
 * therefore reflects the date at resolve time, not at creation.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form.util

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import ru.zalvitia.smartstaff.core.utils.toCalendar
import ru.zalvitia.smartstaff.core.utils.toGregorianCalendar
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDateUtils
import ru.zalvitia.smartstaff.ui.holiday.common.util.TimeMarker
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object HolidayFormUtils {

    fun getTitle(holidayLength: Int): TextHolder {
        // The length serves as both plural quantity and placeholder, so the chosen plural form
        // matches the shown number.
        return TextHolder.PluralResource(
                text = R.plurals.holiday_form_length,
                quantity = holidayLength,
                placeholders = listOf(holidayLength))
    }

    fun getHeaderSubtitle(isForAgreement: Boolean, status: HolidayStatusEntity, startDate: Date, endDate: Date): TextHolder {
        // Only the combination of not-for-agreement and APPROVED gets the time marker; every other
        // case shows the plain period.
        return if (isForAgreement.not() && status == HolidayStatusEntity.APPROVED) {
            getHeaderSubtitleWithTimeMarkers(startDate, endDate)
        } else {
            getHeaderSubtitleSimple(startDate, endDate)
        }
    }

    fun getHeaderSubtitleSimple(startDate: Date, endDate: Date): TextHolder {
        // Both dates are formatted in UTC.
        return TextHolder.Deferred { context ->
            context.getString(
                R.string.common_period,
                startDate.formatDateUtc(),
                endDate.formatDateUtc()
            )
        }
    }

    fun getHeaderSubtitleWithTimeMarkers(startDate: Date, endDate: Date): TextHolder {
        return TextHolder.Deferred { context ->
            val now = Calendar.getInstance().time
            val tz = TimeZone.getDefault()
            // Current day truncated to midnight in the default time zone
            val today = now.toCalendar(tz).toGregorianCalendar(tz).time
            context.resources.let { res ->
                when (HolidayDateUtils.calcDateTimeMarker(startDate, today, endDate)) {
                    TimeMarker.BEFORE -> {
                        // Conversion truncates, so a 36-hour gap gives 1 day. A start exactly
                        // three days after today gives 3, which feeds both the plural quantity and
                        // the placeholder.
                        val daysLeft = TimeUnit.DAYS.convert(startDate.time - today.time, TimeUnit.MILLISECONDS).toInt()
                        res.getQuantityString(
                            R.plurals.holiday_list_before_holiday_days,
                            daysLeft,
                            daysLeft
                        )
                    }
                    TimeMarker.AFTER -> {
                        res.getString(R.string.holiday_list_holiday_passed_away)
                    }
                    TimeMarker.NOW -> res.getString(R.string.holiday_list_holiday_in_process)
                }
            }
        }
    }

}
