/*
 * The three empty states the holiday schedule can show.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

enum class EmptyStateTypePresentationModel {
    NOT_FOUND_EMPTY_STATE, NO_EVENTS_IN_DAY_EMPTY_STATE, NO_EVENTS_EMPTY_STATE
}
