/*
 * Serializable holiday schedule payload holding an optional staff list, which defaults to null
 * when the field is absent, and implementing ICheckRequiredFields.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

@Serializable
@ModelName("HolidayScheduleNetworkModel")
data class HolidayScheduleNetworkModel(
    val staff: List<StaffNetworkModel>? = null,
): ICheckRequiredFields
