/*
 * Handles a tap on a day cell by passing the cell's holiday to the callback. It does nothing when
 * the cell has no holiday or no callback is set, and it ignores the tap offset.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.ui.geometry.Offset
import schedule.HolidayEntry
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayItemPresentationModel

/**
 * Обработчик клика по ячейке отпуска.
 */
internal class HolidayClickAction(
    private val item: DayItemPresentationModel,
    private val onHolidayClick: ((HolidayEntry) -> Unit)?
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        item.holiday?.let { holiday -> onHolidayClick?.invoke(holiday) }
    }
}
