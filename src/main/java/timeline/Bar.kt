package timeline

import java.util.Date

/**
 * A bar chart bar.
 */
class Bar<T>(val startDate: Date, val endDate: Date) {
    var value : Int = 0

    override fun equals(other: Any?): Boolean {
      // Any two Bar instances compare equal; value takes no part in the comparison.
      if (other == null || other !is Bar<*>) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "Bar(startDate=null, endDate=null)"
    }
}
