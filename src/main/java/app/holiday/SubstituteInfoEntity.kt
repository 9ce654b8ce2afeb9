/*
 * Substitute data; holidayRanges turns each of its holidays into a date Range at construction.
 */
package app.holiday

import android.util.Range
import java.util.ArrayList
import java.util.Date

data class SubstituteInfoEntity(
    val id: String,
    val imageUrl: String?,
    val holidays: List<SubstituteHolidayEntity>,
) {
    /**
     * Sized to holidays.size and kept in the same order; a holiday that ends before it starts
     * makes Range throw.
     */
    val holidayRanges: ArrayList<Range<Date>> = holidays.mapTo(ArrayList<Range<Date>>(holidays.size)) {
        Range<Date>(it.dateStart, it.dateEnd)
    }
}
