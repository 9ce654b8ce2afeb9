/*
 * Five holiday task states; isFinished is true only for COMPLETED, CANCELLED and OVERDUE.
 */
package ru.zalvitia.smartstaff.interactors.holiday.common.model

enum class HolidayTaskStatusEntity {
    NOT_STARTED,
    STARTED,
    COMPLETED,
    CANCELLED,
    OVERDUE;

    fun isFinished() = listOf(COMPLETED, CANCELLED, OVERDUE).contains(this)
}
