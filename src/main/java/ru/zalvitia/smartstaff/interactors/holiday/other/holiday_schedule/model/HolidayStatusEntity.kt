/*
 * Two agreement states of a holiday, used as the optional filter status.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model

enum class HolidayStatusEntity {
    AGREED, IN_AGREEMENT
}
