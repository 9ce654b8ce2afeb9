/*
 * Per-month calendar data; both range lists are computed once at construction from the day lists
 * through datesToRanges.
 */
package app.holiday

import android.util.Range
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.datesToRanges

data class CalendarInfoEntity(
    val monthOrder: Int,
    val workDays: Int,
    val summSdz: Float,
    val redDays: List<Date>,
    val unavailableDays: List<Date>,
    val weekend: List<Date>,
) {
    val unavailableRanges: List<Range<Date>> = unavailableDays.datesToRanges()
    val weekendRanges: List<Range<Date>> = weekend.datesToRanges()
}
