/*
 * Serializable network model pairing an optional employee with an optional list of holidays.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

/**
 * Both fields default to null, so decoding succeeds when either key is missing from the payload.
 */
@Serializable
@ModelName("StaffNetworkModel")
data class StaffNetworkModel(
    public val employee: EmployeeNetworkModel? = null,
    public val holidays: List<HolidayNetworkModel>? = null
) : ICheckRequiredFields
