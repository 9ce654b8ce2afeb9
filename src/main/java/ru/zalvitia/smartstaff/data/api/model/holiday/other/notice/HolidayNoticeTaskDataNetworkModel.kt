/*
 * Holds one holiday notice task decoded from JSON by kotlinx.serialization: its status, the HR
 * specialist and coordinator, progress entries, holidays, documents and two dates. Its properties
 * are other network models, so decoding this class also decodes the nested employees, holidays and
 * documents.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.notice

import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.holiday.common.DocumentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskProgressNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every property defaults to null, so a key missing from the payload decodes to null instead of
 * failing. The deadline and completion date go through DateSerializer, because
 * kotlinx.serialization has no built-in serializer for java.util.Date.
 */
@Serializable
@ModelName("HolidayNoticeTaskDataNetworkModel")
data class HolidayNoticeTaskDataNetworkModel(
    val id: String? = null,
    val status: HolidayTaskStatusNetworkModel? = null,
    val hrSpecialist: EmployeeNetworkModel? = null,
    val coordinator: EmployeeNetworkModel? = null,
    val progress: List<HolidayTaskProgressNetworkModel>? = null,
    val taskNumber: String? = null,
    @Serializable(DateSerializer::class)
    val deadline: Date? = null,
    val holidays: List<HolidayNetworkModel>? = null,
    val documents: List<DocumentNetworkModel>? = null,
    @Serializable(DateSerializer::class)
    val completionDate: Date? = null
) : ICheckRequiredFields
