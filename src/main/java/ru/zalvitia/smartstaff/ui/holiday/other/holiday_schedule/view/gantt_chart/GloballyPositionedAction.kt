/*
 * Passes layout coordinates on to the optional callback each time it is invoked, and does nothing
 * when the callback is null.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.ui.layout.LayoutCoordinates

internal class GloballyPositionedAction(
    private val onGloballyPositioned : ((LayoutCoordinates) -> Unit)?
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords : LayoutCoordinates) {
        onGloballyPositioned?.invoke(coords)
    }
}
