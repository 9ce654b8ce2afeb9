package ru.zalvitia.smartstaff.core.utils

import java.util.Date
import retrofit2.HttpException

/**
 * The date part of an ISO date-time string ("2024-05-01T00:00:00" gives "2024-05-01"); a plain
 * date is returned unchanged.
 */
fun String.toDateString(): String = substringBefore('T')

/** Extension form of extractErrorDetail, as the workflow repository calls it. */
fun HttpException.extractErrorDetail(): String? = extractErrorDetail(this)

/** Extension form of parseDateTime, as the calculator screens call it. */
fun String.parseDateTime(): Date = parseDateTime(this)
