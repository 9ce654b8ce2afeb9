/*
 * Describes a holiday rescheduling task as received from the network, using kotlinx.serialization.
 * Every property is nullable and defaults to null, so a JSON object that leaves out any key still
 * decodes. The object is not rejected at that stage. The model implements ICheckRequiredFields and
 * is tagged with a ModelName.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.rescheduling_task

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
 * deadline and completionDate name DateSerializer explicitly. kotlinx.serialization has no
 * built-in serializer for java.util.Date, so without it this class would not compile.
 */
@Serializable
@ModelName("HolidayReschedulingTaskDataNetworkModel")
data class HolidayReschedulingTaskDataNetworkModel(
    val id:             String? = null,
    val status:         HolidayTaskStatusNetworkModel? = null,
    val hrSpecialist:   EmployeeNetworkModel? = null,
    val coordinator:    EmployeeNetworkModel? = null,
    val progress:       List<HolidayTaskProgressNetworkModel>? = null,
    val taskNumber:     String? = null,
    @Serializable(with = DateSerializer::class)
    val deadline:       Date? = null,
    val holidays: List<HolidayNetworkModel>? = null,
    val documents: List<DocumentNetworkModel>? = null,
    @Serializable(with = DateSerializer::class)
    val completionDate: Date? = null,
): ICheckRequiredFields
