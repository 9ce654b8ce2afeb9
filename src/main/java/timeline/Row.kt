package timeline

/**
 * A row of the bar chart.
 */
class Row<T>(val columns: T, val bars: List<Bar<*>> = emptyList()) {

    /**
     * Two Rows with equal columns and bars compare equal, whatever their type argument, since generics are erased at
     * runtime.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Row<*>) return false

        return columns == other.columns && bars == other.bars
    }

    override fun hashCode(): Int {
        return 31 * (columns?.hashCode() ?: 0) + bars.hashCode()
    }

    override fun toString(): String {
        return "Row(columns=null, bars=null)"
    }
}
