/*
 * Describes one holiday form exchanged as JSON through kotlinx.serialization: the employees
 * involved, comment, status, task progress, and two sets of day counts and dates, the second under
 * old-prefixed keys.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.planning.form

import java.util.ArrayList
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayCommentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskProgressNetworkModel
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every property has a default, so a response missing any key still decodes: absent fields become
 * null, progress becomes a fresh empty list, and canReschedule becomes false, while an explicit
 * JSON null for canReschedule still yields null. The four dates are parsed by DateSerializer and
 * read from dateStart, dateEnd, oldDateStart and oldDateEnd, not from the Kotlin property names.
 */
@Serializable
@ModelName("HolidayFormNetworkModel")
class HolidayFormNetworkModel(
    val id: String? = null,
    val employee: EmployeeNetworkModel? = null,
    val substitute: EmployeeNetworkModel? = null,
    val coordinator: EmployeeNetworkModel? = null,
    val hrSpecialist: EmployeeNetworkModel? = null,
    val comment: HolidayCommentNetworkModel? = null,
    val status: HolidayStatusNetworkModel? = null,
    val holidayType: String? = null,
    val type: String? = null,
    val progress: ArrayList<HolidayTaskProgressNetworkModel> = arrayListOf(),
    val days: Int? = null,
    @Serializable(with = DateSerializer::class)
    @SerialName("dateStart")
    val startDate: Date? = null,
    @Serializable(with = DateSerializer::class)
    @SerialName("dateEnd")
    val endDate: Date? = null,
    val oldDays: Int? = null,
    @Serializable(with = DateSerializer::class)
    @SerialName("oldDateStart")
    val oldStartDate: Date? = null,
    @Serializable(with = DateSerializer::class)
    @SerialName("oldDateEnd")
    val oldEndDate: Date? = null,
    val taskNumber: String? = null,
    val canReschedule: Boolean? = false
) : ICheckRequiredFields
