/*
 * Describes a holiday plan task as received from the network: its status, remaining and counted
 * holidays, progress entries, coordinator, task number, deadline and holiday list. Every property
 * is nullable with a null default, so kotlinx.serialization decodes absent keys as null instead of
 * failing.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.planning.plan

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskProgressNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * The JSON key holidaysCount is read into mainHolidaysCount, while extraHolidaysCount keeps its
 * own name. The deadline is decoded through DateSerializer, because java.util.Date has no built-in
 * kotlinx.serialization serializer.
 */
@Serializable
@ModelName("HolidayPlanTaskNetworkModel")
data class HolidayPlanTaskNetworkModel(
    val id: String? = null,
    val status: HolidayTaskStatusNetworkModel? = null,
    val holidaysRest: Int? = null,
    @SerialName("holidaysCount")
    val mainHolidaysCount: Int? = null,
    val extraHolidaysCount: Int? = null,
    val progress: List<HolidayTaskProgressNetworkModel>? = null,
    val coordinator: EmployeeNetworkModel? = null,
    val taskNumber: String? = null,
    @Serializable(with = DateSerializer::class)
    val deadline: Date? = null,
    val holidays: List<HolidayNetworkModel>? = null
) : ICheckRequiredFields
