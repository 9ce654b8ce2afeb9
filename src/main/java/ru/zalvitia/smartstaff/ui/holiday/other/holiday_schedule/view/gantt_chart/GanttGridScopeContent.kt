/*
 * Describes the Gantt grid through the FreeLazyGridScope DSL: a sticky row of day names, the day
 * cells, the vertical month inserts and the reuse flag of each content type. Each section takes
 * its items from the shared GanttPresentationModel, together with a key provider, a content-type
 * provider and a content object built once per invoke.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.ui.unit.DpSize
import schedule.HolidayEntry
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridScope
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

/**
 * DSL содержимое грида.
 */
internal class GanttGridScopeContent(
    private val data: GanttPresentationModel,
    private val cellSize: DpSize,
    private val onDayNameClick: ((Int) -> Unit)?,
    private val dirty: Int,
    private val onHolidayClick: ((HolidayEntry) -> Unit)?,
    private val monthInsertWidth: Float,
) : (FreeLazyGridScope) -> Unit {
    override fun invoke(scope: FreeLazyGridScope) {
        // The content classes implement composable function types, for which the Compose compiler
        // makes no JVM bridge: the grid calls them through composable lambdas.
        val dayNameContent = DayNameContent(cellSize, onDayNameClick, dirty)
        val dayCellContent = DayCellContent(cellSize, onHolidayClick, dirty)
        val monthInsertContent = MonthInsertContent(monthInsertWidth)
        scope.stickyRowItems(
            items = data.dayNames,
            key = StickyRowKey,
            type = StickyRowDayKey,
            content = { index, item -> dayNameContent(index, item) }
        )
        scope.items(
            items = data.days,
            key = DayItemKey,
            type = DayItemContentType,
            content = { row, column, item -> dayCellContent(row, column, item) }
        )
        // Month inserts are keyed by the month's name through MonthNameProvider, so names in
        // data.months must be distinct for the keys to stay unique.
        scope.verticalInsertItems(
            items = data.months,
            key = MonthNameProvider,
            type = MonthContentTypeProvider,
            content = { index, item -> monthInsertContent(index, item) }
        )
        // The reuse map covers every entry of GanttContentTypesPresentationModel and takes each
        // entry's own reuse value, so a new content type needs no change here.
        scope.setContentTypeItemsToReuse(
            GanttContentTypesPresentationModel.entries.associate { it to it.reuse }
        )
    }
}
