/*
 * Click action for a colleague cell: it passes the colleague's id, not the index, to the optional
 * callback, and does nothing when the callback is null.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.ColleaguePresentationModel

internal class ColleagueClickAction(
    private val onColleagueClick : ((String) -> Unit)?,
    private val item : ColleaguePresentationModel
) : () -> Unit {
    override fun invoke() {
        onColleagueClick?.invoke(item.id)
    }
}
