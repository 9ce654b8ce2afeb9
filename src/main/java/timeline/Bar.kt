package timeline

import java.util.Date

/**
 * A bar chart bar.
 */
class Bar<T>(val startDate: Date, val endDate: Date) {
    var value : Int = 0

    override fun equals(other: Any?): Boolean {
      // Bars compare equal when their start and end dates match; value takes no part in the comparison.
      if (other == null || other !is Bar<*>) return false
        return startDate == other.startDate && endDate == other.endDate
    }

    override fun hashCode(): Int {
        return 31 * startDate.hashCode() + endDate.hashCode()
    }

    override fun toString(): String {
        return "Bar(startDate=null, endDate=null)"
    }
}
