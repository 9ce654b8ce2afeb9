/*
 * Yields each day from start to end inclusive by advancing start itself. The calendar passed in is
 * therefore changed, and the iterator can run only once.
 */
package ru.zalvitia.smartstaff.core.utils

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DayIterator(val start: GregorianCalendar, val end: GregorianCalendar) : Iterator<Date> {

    override fun hasNext(): Boolean {
        return start <= end
    }

    override fun next(): Date {
        val currentTime = start.time
        start.add(Calendar.DAY_OF_MONTH, 1)
        return currentTime
    }
}
