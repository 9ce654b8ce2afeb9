/*
 * Immutable snapshot of a period selection with flags for growing or shrinking it. EMPTY has no
 * period, both flags false and no status.
 */
package app.renlelin

import android.util.Range
import java.util.Date

data class SelectorState(
    val period: Range<Date>?,
    val canIncrease: Boolean,
    val canDecrease: Boolean,
    val selectionStatus: SelectionStatus?
) {
    override fun toString(): String {
        return "SelectorStateEntity(period=$period, canIncrease=$canIncrease, canDecrease=$canDecrease, selectionStatus=$selectionStatus)"
    }

    companion object {
        val EMPTY = SelectorState(null, false, false, null)
    }
}
