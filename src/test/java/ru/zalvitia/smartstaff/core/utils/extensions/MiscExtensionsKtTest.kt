/*
 * Checks formatDuration's text for milliseconds.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

class MiscExtensionsKtTest {

    @Test
    fun durationShowsHoursOnlyFromOneHourAndNegativeAsZero() {
        // 125_999 ms is 125.999 s; the fraction is dropped, leaving 2 min 5 s.
        assertEquals("02:05", formatDuration(125_999))
        assertEquals("01:02:05", formatDuration(3_725_000))
        assertEquals("00:00", formatDuration(-1))
    }
}
