/*
 * Orders holidays by ascending startDate using compareValues, which puts a null date before any
 * non-null one.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import holiday.HolidayEntity
import kotlin.comparisons.compareValues

class StartDateComparator : java.util.Comparator<HolidayEntity> {
    override fun compare(o1: HolidayEntity, o2: HolidayEntity): Int =
        compareValues(o1.startDate, o2.startDate)
}
