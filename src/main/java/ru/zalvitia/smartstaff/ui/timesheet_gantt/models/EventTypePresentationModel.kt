package ru.zalvitia.smartstaff.ui.timesheet_gantt.models

/**
 * One legend badge of the time-sheet Gantt chart: type is the colour given to the bars of that
 * event type, shown with its description.
 */
data class EventTypePresentationModel(
    val type: Int,
    val isSelected: Boolean?,
    val description: String = "",
) {
    val color: Int get() = type
}
