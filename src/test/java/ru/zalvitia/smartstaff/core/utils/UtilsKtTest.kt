/*
 * Covers helpers in core.utils: numbers and rubles grouped with spaces, overlap and day counting
 * on a Range of Dates, isBetween with open bounds, and the order kept by SortedMutableList.
 */
package ru.zalvitia.smartstaff.core.utils

import android.util.Range
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class UtilsKtTest {

    /**
     * Gives midnight UTC of day n after the epoch, so each step is exactly one day.
     */
    private fun day(n: Int) = Date(TimeUnit.DAYS.toMillis(n.toLong()))

    @Test
    fun numbersAreGroupedByThousands() {
        assertEquals("1 234 567.5", formatGroupedNumber("1234567.5"))
        assertEquals("999 ₽", formatRubles(999))
        assertEquals("12 000 ₽", formatRubles(12000))
    }

    @Test
    fun rangesOverlapInclusivelyAndCountDaysWithoutExcluded() {
        val range = Range(day(1), day(3))
        assertTrue(range.overlaps(Range(day(3), day(5))))
        assertTrue(range.overlaps(Range(day(0), day(9))))
        assertFalse(range.overlaps(Range(day(4), day(5))))
        // Days 1, 2 and 3, less the excluded day 2, give 2; day 7 is outside the range and removes
        // nothing.
        assertEquals(2, range.countDaysExcluding(setOf(day(2), day(7))))
    }

    @Test
    fun isBetweenTreatsMissingBoundsAsOpenAndRejectsReversedOnes() {
        assertTrue(day(2).isBetween(day(1), null))
        assertFalse(day(0).isBetween(day(1), day(3)))
        assertThrows(IllegalArgumentException::class.java) { day(2).isBetween(day(3), day(1)) }
    }

    @Test
    fun sortedListStaysSortedWhenAddedAtAnIndex() {
        val list = SortedMutableList<Int>().apply { add(3); add(5) }
        // Index 2 is not honoured: the 1 lands first.
        list.add(2, 1)
        assertEquals(listOf(1, 3, 5), list)
    }
}
