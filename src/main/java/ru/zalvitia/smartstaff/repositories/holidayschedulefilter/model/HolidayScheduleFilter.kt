/*
 * Immutable filter holding year, month, status codes to show and sort mode as plain ints. The
 * companion names the allowed codes, the "any" markers and the defaults.
 */
package ru.zalvitia.smartstaff.repositories.holidayschedulefilter.model

import java.util.Calendar

data class HolidayScheduleFilter(
        val year: Int,
        val month: Int,
        val show: List<Int>,
        val sort: Int
) {
    companion object {
        const val SHOW_AGREED = 0
        const val SHOW_IN_AGREEMENT = 1
        const val SHOW_ONLY_MY_TEAM = 2

        /**
         * This default omits SHOW_ONLY_MY_TEAM.
         */
        val showTypes: List<Int>
            get() = listOf(SHOW_AGREED, SHOW_IN_AGREEMENT)

        const val SORT_BY_NAME = 0
        const val SORT_BY_EVENTS = 1

        /**
         * -1 is used as a marker for no year or month restriction.
         */
        const val ANY_YEAR = -1
        const val ANY_MONTH = -1

        /**
         * This value is recomputed from the clock on every read.
         */
        val defaultYear: Int get() = Calendar.getInstance().get(Calendar.YEAR)
        val defaultMonth: Int get() = ANY_MONTH
        val defaultSort: Int get() = SORT_BY_NAME
    }
}
