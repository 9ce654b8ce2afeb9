/*
 * Draws one month insert in the grid by passing its month model to GanttChartMonthVerticalInsert,
 * fixed to monthInsertWidth in dp.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.MonthItemPresentationModel

/**
 * Контент вставки месяца с заданием ширины.
 */
internal class MonthInsertContent(
    private val monthInsertWidth: Float
) : @Composable (Int, MonthItemPresentationModel) -> Unit {
    @Composable
    override fun invoke(
        axisIndex: Int,
        value: MonthItemPresentationModel
    ) {
        // GanttBoxContent passes the same Float to CreateIndexEffects, so the drawn insert width
        // and the width those effects receive stay equal.
        GanttChartMonthVerticalInsert(
            monthItemPresentationModel = value,
            modifier = Modifier
                .width(monthInsertWidth.dp)
        )
    }
}
