/*
 * Holds one holiday plan agreement task as it arrives from the server API: its status, day counts,
 * employee, progress entries, task number, deadline and holidays. kotlinx.serialization decodes
 * all of this into a single data class.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.planning.agreement

import java.util.Date

import kotlinx.serialization.Serializable

import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskProgressNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every property is nullable and defaults to null, so a JSON object that lacks any of these keys
 * still decodes, and each missing value comes out as null. Only deadline goes through
 * DateSerializer, which turns it into a java.util.Date.
 */
@Serializable
@ModelName("HolidayPlanAgreementTaskNetworkModel")
data class HolidayPlanAgreementTaskNetworkModel(
    val id: String? = null,
    val status: HolidayTaskStatusNetworkModel? = null,
    val holidaysRest: Int? = null,
    val holidaysCount: Int? = null,
    val extraHolidaysCount: Int? = null,
    val employee: EmployeeNetworkModel? = null,
    val progress: List<HolidayTaskProgressNetworkModel>? = null,
    val taskNumber: String? = null,
    @Serializable(with = DateSerializer::class)
    val deadline: Date? = null,
    val holidays: List<HolidayNetworkModel>? = null,
) : ICheckRequiredFields
