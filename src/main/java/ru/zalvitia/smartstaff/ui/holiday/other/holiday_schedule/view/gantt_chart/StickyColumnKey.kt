/*
 * Keys each colleague cell by its id alone, so id 42 gives "sticky-column-42" at any index.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.ColleaguePresentationModel

internal object StickyColumnKey : (Int, ColleaguePresentationModel) -> Any {
    override fun invoke(index : Int, item : ColleaguePresentationModel) = "sticky-column-${item.id}"
}
