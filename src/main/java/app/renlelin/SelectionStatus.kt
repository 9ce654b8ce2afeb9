/*
 * Outcomes of a PeriodSelector tap: the busy day or overlapping period that was hit, otherwise
 * Idle.
 */
package app.renlelin

import android.util.Range
import java.util.Date

sealed interface SelectionStatus {
    data class BusyPeriod(val period: Range<Date>) : SelectionStatus
    data class BusyDay(val date: Date) : SelectionStatus
    object Idle : SelectionStatus
}
