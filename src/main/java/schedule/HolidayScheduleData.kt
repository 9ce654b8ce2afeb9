package schedule

import java.util.Date

/** The holiday schedule of one period: its first and last moment and one row per employee. */
data class HolidayScheduleData(
    val start: Date,
    val end: Date,
    val rows: List<ScheduleRow>
)
