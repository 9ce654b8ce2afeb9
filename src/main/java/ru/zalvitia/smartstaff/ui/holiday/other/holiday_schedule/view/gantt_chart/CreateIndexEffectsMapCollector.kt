/*
 * Converts each pair of first visible column index and its scroll offset into one column index
 * through calcIndexOfCellInCenterOfGrid, and emits exactly one output per input.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

/**
 * Преобразует пару (индекс, смещение) первой видимой колонки в индекс колонки в центре таблицы
 */
internal class CreateIndexEffectsMapCollector(
    private val downstream: FlowCollector<Int>,
    private val cellWidthInPx: Float,
    private val monthInsertWidthInPx: Float,
    private val gridWidthInPxDelegate: State<Float>,
    private val latestDataDelegate: State<Any?>,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (firstColumnIndex, firstColumnOffset) = value
        // Grid width and data are read from their State at each emission, so a resize or new data
        // applies from the next pair on; the data must be a GanttPresentationModel, otherwise the
        // cast throws and the collection fails.
        val columnIndex = calcIndexOfCellInCenterOfGrid(
            firstVisibleColumnOffset = firstColumnOffset,
            firstVisibleColumnIndex = firstColumnIndex,
            gridWidth = gridWidthInPxDelegate.value,
            cellWidth = cellWidthInPx,
            monthInsertWidth = monthInsertWidthInPx,
            ganttData = latestDataDelegate.value as GanttPresentationModel
        )

        downstream.emit(columnIndex)
    }
}
