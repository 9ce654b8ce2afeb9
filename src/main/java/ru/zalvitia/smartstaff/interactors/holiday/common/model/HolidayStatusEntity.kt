/*
 * Four holiday states, with no behavior attached to any of them.
 */
package ru.zalvitia.smartstaff.interactors.holiday.common.model

enum class HolidayStatusEntity {
    PREPARED,
    APPROVED,
    DECLINED,
    CANCELED
}
