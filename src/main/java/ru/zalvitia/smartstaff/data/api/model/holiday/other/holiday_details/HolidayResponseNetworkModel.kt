/*
 * Models a holiday response whose serialized form holds only the holiday periods; the employee is
 * never encoded or decoded and stays null unless passed in.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

@Serializable
data class HolidayResponseNetworkModel(
    @Transient val employee: EmployeeNetworkModel? = null,
    val holidays: List<HolidayPeriodNetworkModel>,
)
