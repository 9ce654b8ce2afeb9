package ru.zalvitia.smartstaff.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil

/** The date as the API reads it ("yyyy-MM-dd"), in UTC like the picked dates. */
fun Date.toUtcString(): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZoneUtil.getUtcTimeZone() }.format(this)
