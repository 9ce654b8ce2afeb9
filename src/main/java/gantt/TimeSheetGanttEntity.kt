package gantt

import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.ui.timesheet_gantt.models.EventTypePresentationModel
import timeline.Row
import java.util.Date

/**
 * The team time sheet chart: one row per employee between startDate and endDate, scrolled to
 * startingPositionDate at first. eventTypes is filled once the bars are coloured.
 */
data class TimeSheetGanttEntity(
    val rows: List<Row<Staff>>,
    val startDate: Date,
    val endDate: Date,
    val startingPositionDate: Date,
) {
    var eventTypes: List<EventTypePresentationModel> = emptyList()
}
