package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot

/**
 * Holds the first visible row and column and their pixel offsets as snapshot state, so readers see
 * changes when the layout moves.
 */
public class FreeLazyGridScrollPosition(
    initialRowIndex: Int = 0,
    initialRowScrollOffset: Int = 0,
    initialColumnIndex: Int = 0,
    initialColumnScrollOffset: Int = 0,
) {
    /**
     * Set to true by the first measurement with items and never reset, so later empty layouts
     * still update the position.
     */
    private var hadFistNotEmptyLayout = false

    /** Index of the first visible row. */
    var rowIndex: Int by mutableStateOf(initialRowIndex)

    /** Index of the first visible column. */
    var columnIndex: Int by mutableStateOf(initialColumnIndex)

    /** Scroll offset of the first visible row in pixels. */
    public var rowScrollOffset: Int by mutableStateOf(initialRowScrollOffset)
        private set

    /** Scroll offset of the first visible column in pixels. */
    public var columnScrollOffset: Int by mutableStateOf(initialColumnScrollOffset)
        private set

    /**
     * Writes only the fields that changed, so equal values cause no state invalidation. Indices
     * must be non-negative; offsets are not checked here.
     */
    private fun update(rowIndex: Int, rowScrollOffset: Int, columnIndex: Int, columnScrollOffset: Int) {
        require(rowIndex >= 0 && columnIndex >= 0) { "Index should be non-negative ($rowIndex, $columnIndex)" }

        if (rowIndex != this.rowIndex) {
            this.rowIndex = rowIndex
        }
        if (columnIndex != this.columnIndex) {
            this.columnIndex = columnIndex
        }

        if (rowScrollOffset != this.rowScrollOffset) {
            this.rowScrollOffset = rowScrollOffset
        }
        if (columnScrollOffset != this.columnScrollOffset) {
            this.columnScrollOffset = columnScrollOffset
        }
    }

    fun requestPosition(rowIndex: Int, rowScrollOffset: Int, columnIndex: Int, columnScrollOffset: Int) {
        update(rowIndex, rowScrollOffset, columnIndex, columnScrollOffset)
    }

    internal fun updateFromMeasurementResult(measureResult: FreeLazyGridMeasureResult) {
        // we ignore the index and offset from measureResult until we get at least one
        // measurement with real items. otherwise the initial index and scroll passed to the
        // state would be lost and overridden with zeros.
        if (hadFistNotEmptyLayout || measureResult.totalItemsCount > 0) {
            hadFistNotEmptyLayout = true
            val firstVisibleRowScrollOffset = measureResult.firstVisibleRowScrollOffset
            val firstVisibleColumnScrollOffset = measureResult.firstVisibleColumnScrollOffset
            check(
                firstVisibleRowScrollOffset >= 0f && firstVisibleColumnScrollOffset >= 0f
            ) {
                "scrollOffset should be non-negative ($firstVisibleRowScrollOffset, $firstVisibleColumnScrollOffset)"
            }

            // Reading the current values inside update must not subscribe the measure pass to
            // these states. Otherwise its own writes would trigger another measurement.
            Snapshot.withoutReadObservation {
                update(
                    rowIndex = measureResult.firstVisibleRowIndex,
                    rowScrollOffset = measureResult.firstVisibleRowScrollOffset,
                    columnIndex = measureResult.firstVisibleColumnIndex,
                    columnScrollOffset = measureResult.firstVisibleColumnScrollOffset,
                )
            }
        }
    }
}
