/*
 * The cell kinds of the Gantt grid, each paired with an integer reuse value.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

enum class GanttContentTypesPresentationModel(val reuse: Int) {
    TOP_LEFT_CELL(1),
    STICKY_COLUMN_EMPLOYEE(30),
    STICKY_ROW_DAY(30),
    COMMON_CELL(100),
    MONTH_COLUMN(3),
}
