/*
 * Outcomes of checking a start day: free, overlapping a busy period, busy itself, or weekend-only.
 */
package app.renlelin

import android.util.Range

import java.util.Date

sealed interface DayBusyState {
    object Available : DayBusyState
    data class BusyPeriod(val period: Range<Date>) : DayBusyState
    data class BusyDay(val day: Date) : DayBusyState
    data class WeekendsOnlyPeriod(val period: Range<Date>) : DayBusyState
}
