package ru.zalvitia.smartstaff.core.utils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The day of the month of this date in the device's time zone, 1 to 31. */
fun Date.getDayOfMonth(): Int {
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    calendar.time = this
    return calendar.get(Calendar.DAY_OF_MONTH)
}
