package schedule

import holiday.EmployeeEntity

/** One employee of the holiday schedule with the holidays shown in that employee's row. */
data class ScheduleRow(
    val employee: EmployeeEntity,
    val holidays: List<HolidayEntry>
)
