/*
 * Holds one holiday record as decoded from or encoded to the network with kotlinx.serialization,
 * with every date going through DateSerializer and the JSON keys dateStart, dateEnd, oldDateStart,
 * oldDateEnd and confirmed mapped onto differently named properties.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every property has a default, so a payload missing any key still decodes, leaving nullable
 * fields null and flags false.
 */
@Serializable
@ModelName("HolidayNetworkModel")
data class HolidayNetworkModel(
    val id: String? = null,
    @SerialName(value = "dateStart")
    @Serializable(with = DateSerializer::class)
    val startDate: Date? = null,
    @SerialName(value = "dateEnd")
    @Serializable(with = DateSerializer::class)
    val endDate: Date? = null,
    @SerialName(value = "oldDateStart")
    @Serializable(with = DateSerializer::class)
    val oldStartDate: Date? = null,
    @SerialName(value = "oldDateEnd")
    @Serializable(with = DateSerializer::class)
    val oldEndDate: Date? = null,
    val days: Int? = null,
    val status: HolidayStatusNetworkModel? = null,
    val isRescheduled: Boolean = false,
    val comment: HolidayCommentNetworkModel? = null,
    val isOverlap: Boolean = false,
    @SerialName("confirmed")
    val isConfirmed: Boolean = false,
    val canReschedule: Boolean = false,
) : ICheckRequiredFields
