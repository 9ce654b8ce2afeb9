/*
 * Five task progress states; unlike HolidayTaskStatusEntity, no finished check is defined here.
 */
package ru.zalvitia.smartstaff.interactors.holiday.common.model

enum class HolidayTaskProgressStatusEntity {
    NOT_STARTED,
    STARTED,
    COMPLETED,
    CANCELLED,
    OVERDUE
}
