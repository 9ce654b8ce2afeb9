/*
 * Holds one holiday-rescheduling confirmation as decoded from the network, pairing the new period
 * (dateStart, dateEnd, days) with the previous one (oldDateStart, oldDateEnd, oldDays).
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.confirmation

import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.holiday.common.DocumentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every field defaults to null, so a payload missing any key still decodes and callers must handle
 * absent values; the four date fields are parsed through DateSerializer rather than the default
 * Date handling.
 */
@Serializable
@ModelName("HolidayReschedulingConfirmationDataNetworkModel")
data class HolidayReschedulingConfirmationDataNetworkModel(
    val document: DocumentNetworkModel? = null,
    val days: Int? = null,

    @Serializable(with = DateSerializer::class)
    val dateStart: Date? = null,
    val oldDays: Int? = null,

    @Serializable(with = DateSerializer::class)
    val oldDateEnd: Date? = null,
    val substitute: EmployeeNetworkModel? = null,

    @Serializable(with = DateSerializer::class)
    val oldDateStart: Date? = null,

    @Serializable(with = DateSerializer::class)
    val dateEnd: Date? = null,
    val id: String? = null
) : ICheckRequiredFields
