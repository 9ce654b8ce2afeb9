package ru.zalvitia.smartstaff.ui.holiday.common.util

import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.formatDateUtc

object HolidayDateUtils {

    /** "new period (was: old period)", both periods as UTC dates. */
    fun getNewOldDatePeriodString(startDate: Date, endDate: Date, oldStartDate: Date, oldEndDate: Date): TextHolder =
        TextHolder.Resource(
            R.string.holiday_new_old_period,
            listOf(startDate.formatDateUtc(), endDate.formatDateUtc(), oldStartDate.formatDateUtc(), oldEndDate.formatDateUtc())
        )

    /** Where [now] lies against the period [start]..[end]: before it, inside it or after it. */
    fun calcDateTimeMarker(start: Date, now: Date, end: Date): TimeMarker = when {
        now.before(start) -> TimeMarker.BEFORE
        now.after(end) -> TimeMarker.AFTER
        else -> TimeMarker.NOW
    }
}
