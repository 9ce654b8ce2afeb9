package ru.zalvitia.smartstaff.core.utils

import java.util.TimeZone

object TimeZoneUtil {

    /**
     * Looked up on first access and then reused.
     */
    val utcTimeZone by lazy { TimeZone.getTimeZone("UTC") }

}
