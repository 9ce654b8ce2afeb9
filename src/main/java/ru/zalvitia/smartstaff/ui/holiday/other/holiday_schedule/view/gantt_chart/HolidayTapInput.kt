/*
 * Pointer-input block for a day cell that waits for tap gestures. It sends each tap to a
 * HolidayClickAction built from the same item and callback.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import schedule.HolidayEntry
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayItemPresentationModel

/**
 * Обработчик тапа на ячейку отпуска.
 */
internal class HolidayTapInput(
    private val item: DayItemPresentationModel,
    private val onHolidayClick: ((HolidayEntry) -> Unit)?
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(receiver: PointerInputScope) {
        // detectTapGestures suspends until the pointerInput coroutine is cancelled, which happens
        // when the cell leaves composition or its pointerInput key changes.
        receiver.detectTapGestures(
            onTap = HolidayClickAction(item, onHolidayClick)
        )
    }
}
