/*
 * Wraps a grid state as a no-argument function that returns the first visible column index,
 * reading it again on each call.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Функция получения индекса первой видимой колонки
 */
internal class CreateIndexEffectsFirstColumnIndex(
    private val gridState: FreeLazyGridState
) : () -> Int{
    override fun invoke() = gridState.firstVisibleColumnIndex
}
