/*
 * Describes the network payload of a holiday rescheduling agreement task as a
 * kotlinx.serialization data class that nests the employee, interval, holiday, progress, status
 * and document models.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.agreement

import java.util.Date
import kotlinx.serialization.SerialName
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
 * Every property is nullable with a null default, so a JSON object missing any key still decodes
 * and that field reads null. deadline and completionDate go through DateSerializer because
 * java.util.Date has no built-in kotlinx serializer. The wire key signingRequired is bound to
 * isSigningRequired.
 */
@ModelName("HolidayReschedulingAgreementTaskDataNetworkModel")
@Serializable
data class HolidayReschedulingAgreementTaskDataNetworkModel(
    val id: String? = null,
    val status: HolidayTaskStatusNetworkModel? = null,
    val intervals: List<HolidayIntervalNetworkModel>? = null,
    val employee: EmployeeNetworkModel? = null,
    val progress: List<HolidayTaskProgressNetworkModel>? = null,
    val taskNumber: String? = null,
    @Serializable(with = DateSerializer::class)
    val deadline: Date? = null,
    val holidays: List<HolidayNetworkModel>? = null,
    val documents: List<DocumentNetworkModel>? = null,
    @SerialName("signingRequired")
    val isSigningRequired: Boolean? = null,
    @Serializable(with = DateSerializer::class)
    val completionDate: Date? = null,
) : ICheckRequiredFields
