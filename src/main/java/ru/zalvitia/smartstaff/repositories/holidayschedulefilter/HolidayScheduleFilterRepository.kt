/*
 * Stores one holiday schedule filter in a preferences store from SecurePreferences and rebuilds it
 * on read. saveFilter writes a filter's fields, clearFilter writes the companion's defaults, and
 * getSavedFilter reads each key with the same defaults as fallbacks. The show list is kept as a
 * set of strings, so its order and any duplicates are lost.
 */
package ru.zalvitia.smartstaff.repositories.holidayschedulefilter

import android.content.SharedPreferences
import securestore.SecurePreferences
import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.model.HolidayScheduleFilter

object HolidayScheduleFilterRepository {
    /**
     * saveFilter, clearFilter and getSavedFilter must all use these same keys.
     */
    private const val YEAR_KEY = "year"
    private const val MONTH_KEY = "month"
    private const val SHOW_TYPES_KEY = "show_types"
    private const val SORT_BY_KEY = "sort"

    // Show types are stored as strings, since SharedPreferences only holds string sets
    private val defaultShowTypes: Set<String>
        get() = HolidayScheduleFilter.showTypes.map { it.toString() }.toSet()

    /**
     * The store is fetched once, when this object is first used.
     */
    private val holidayScheduleFilterPreferences: SharedPreferences = SecurePreferences.holidayScheduleFilterPrefs

    fun saveFilter(filter: HolidayScheduleFilter) {
        val editor = holidayScheduleFilterPreferences.edit()

        editor.putInt(YEAR_KEY, filter.year)
        editor.putInt(MONTH_KEY, filter.month)
        // For example, a show list of [1, 0, 1] is saved as {"0", "1"}.
        editor.putStringSet(SHOW_TYPES_KEY, filter.show.map { it.toString() }.toSet())
        editor.putInt(SORT_BY_KEY, filter.sort)

        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply()
    }

    fun clearFilter() {
        val editor = holidayScheduleFilterPreferences.edit()

        // The current year is fixed at the time of clearing, so it does not move forward at the
        // next year rollover.
        editor.putInt(YEAR_KEY, HolidayScheduleFilter.defaultYear)
        editor.putInt(MONTH_KEY, HolidayScheduleFilter.defaultMonth)
        editor.putStringSet(SHOW_TYPES_KEY, defaultShowTypes)
        editor.putInt(SORT_BY_KEY, HolidayScheduleFilter.defaultSort)

        editor.apply()
    }

    fun getSavedFilter(): HolidayScheduleFilter {
        // The show list comes back in the order the stored set is iterated.
        return HolidayScheduleFilter(
                holidayScheduleFilterPreferences.getInt(
                        YEAR_KEY,
                        HolidayScheduleFilter.defaultYear
                ),
                holidayScheduleFilterPreferences.getInt(
                        MONTH_KEY,
                        HolidayScheduleFilter.defaultMonth
                ),
                holidayScheduleFilterPreferences.getStringSet(SHOW_TYPES_KEY, defaultShowTypes)!!.map { it.toInt() },
                holidayScheduleFilterPreferences.getInt(
                        SORT_BY_KEY,
                        HolidayScheduleFilter.defaultSort
                )
        )
    }
}
