/*
 * Creates the UTC TimeZone on first request and returns that same instance afterwards.
 */
package ru.zalvitia.smartstaff.core.utils

import java.util.TimeZone

object TimeZoneUtil {

    private val utcTimeZone = lazy { TimeZone.getTimeZone("UTC") }

    fun getUtcTimeZone(): TimeZone = utcTimeZone.value

}
