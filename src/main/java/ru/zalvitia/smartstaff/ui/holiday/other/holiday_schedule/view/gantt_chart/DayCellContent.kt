/*
 * Draws one Gantt day cell at a fixed size and connects a tap on it to the holiday callback
 * through a pointer-input handler.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpSize
import schedule.HolidayEntry
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayItemPresentationModel

/**
 * Контент ячейки дня с оберткой GanttChartDay.
 */
internal class DayCellContent(
    private val cellSize: DpSize,
    private val onHolidayClick: ((HolidayEntry) -> Unit)?,
    private val dirty: Int
) : @Composable (Int, Int, DayItemPresentationModel) -> Unit {
    /**
     * The grid calls this through a composable lambda for each entry of its days list, passing the
     * row and column indexes with the day model.
     */
    @Composable
    override fun invoke(
        index: Int,
        column: Int,
        item: DayItemPresentationModel
    ) {
        // The pointerInput key is item.holiday, so the tap detector restarts only when the cell's
        // holiday changes. The handler object is remembered per item and callback pair.
        val modifier = Modifier
            .size(cellSize.width, cellSize.height)
            .pointerInput(
                item.holiday,
                remember(item, onHolidayClick) {
                    HolidayTapInput(item, onHolidayClick)
                }
            )
        GanttChartDay(
            day = item,
            modifier = modifier
        )
    }
}
