/*
 * Exposes the grid's first visible column scroll offset as a no-argument function that reads the
 * state on every call.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Получение сдвигаемого офсета первой колонки
 */
internal class CreateIndexEffectsFirstColumnScrollOffset(
    private val gridState: FreeLazyGridState
) : () -> Int {
    override fun invoke() = gridState.firstVisibleColumnScrollOffset
}
