/*
 * Fills a BoxWithConstraints with the Gantt chart. It first passes the scroll targets and the
 * column callback to CreateIndexEffects, then draws a FreeLazyGrid whose DSL content comes from
 * GanttGridScopeContent. Both steps get the same gridState, so they work on one scroll position.
 * The grid content object is remembered and rebuilt only when the data, cell size, click callbacks
 * or month insert width change.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import schedule.HolidayEntry
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGrid
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

/**
 * Контент BoxWithConstraints с созданием эффектов индексов и отображением грида.
 */
internal class GanttBoxContent(
    private val cellSize: DpSize,
    private val monthInsertWidth: Float,
    private val data: GanttPresentationModel,
    private val shouldScrollToIndex: Int,
    private val centralIndex: Int,
    private val gridState: FreeLazyGridState,
    private val onColumnChange: ((Int) -> Unit)?,
    private val dirty: Int,
    private val dirty1: Int,
    private val onDayNameClick: ((Int) -> Unit)?,
    private val onHolidayClick: ((HolidayEntry) -> Unit)?,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(constraints: BoxWithConstraintsScope) {
        // monthInsertWidth is kept as a plain Float and converted to Dp here. MonthInsertContent
        // applies the same value as the width of each month column.
        constraints.CreateIndexEffects(
            cellSize = cellSize,
            monthInsertWidth = monthInsertWidth.dp,
            data = data,
            shouldScrollToIndex = shouldScrollToIndex,
            centralIndex = centralIndex,
            gridState = gridState,
            onColumnChange = onColumnChange
        )
        FreeLazyGrid(
            state = gridState,
            content = remember(
                data,
                cellSize,
                onDayNameClick,
                onHolidayClick,
                monthInsertWidth
            ) {
                GanttGridScopeContent(
                    data = data,
                    cellSize = cellSize,
                    onDayNameClick = onDayNameClick,
                    dirty = dirty,
                    onHolidayClick = onHolidayClick,
                    monthInsertWidth = monthInsertWidth
                )
            }
        )
    }
}
