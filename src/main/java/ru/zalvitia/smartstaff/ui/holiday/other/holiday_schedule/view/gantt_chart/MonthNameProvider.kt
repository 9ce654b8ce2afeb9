/*
 * Uses the month's name as its grid key and ignores the axis index, so each month name must be
 * unique for the keys to stay stable.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.MonthItemPresentationModel

/**
 * Провайдер ключа месяца.
 */
internal object MonthNameProvider : (Int, MonthItemPresentationModel) -> Any {
    override fun invoke(axisIndex: Int, value: MonthItemPresentationModel) = value.name
}
