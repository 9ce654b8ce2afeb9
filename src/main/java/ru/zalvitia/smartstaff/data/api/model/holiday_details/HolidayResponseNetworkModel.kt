/*
 * Models a decoded holiday response.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_details

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

/**
 * Employee is skipped by serialization and decodes as null; holidays has no default, so the JSON
 * must include it.
 */
@Serializable
data class HolidayResponseNetworkModel(
    @Transient val employee: EmployeeNetworkModel? = null,
    val holidays: List<HolidayPeriodNetworkModel>
)
