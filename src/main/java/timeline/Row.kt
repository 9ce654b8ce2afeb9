package timeline

/**
 * A row of the bar chart.
 */
class Row<T>(val columns: T, val bars: List<Bar<*>> = emptyList()) {

    /**
     * Any two Rows compare equal, whatever their type argument, since generics are erased at
     * runtime.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Row<*>) return false

        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        return "Row(columns=null, bars=null)"
    }
}
