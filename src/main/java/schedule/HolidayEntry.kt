package schedule

import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity
import java.util.Date

/** One holiday of a schedule row, from start to end (both days included). */
data class HolidayEntry(
    val id: String,
    val start: Date,
    val end: Date,
    val status: HolidayStatusEntity
)
