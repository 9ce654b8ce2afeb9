/*
 * Progress states of a holiday task. None has a @SerialName, so each is read and written by its
 * exact constant name.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common

import kotlinx.serialization.Serializable

@Serializable
enum class HolidayTaskProgressStatusNetworkModel {
    NOT_STARTED,
    STARTED,
    COMPLETED,
    CANCELLED,
    OVERDUE,
}
