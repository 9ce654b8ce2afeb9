/*
 * Holds the network form of a holiday request. Every property is nullable and defaults to null, so
 * a JSON object that lacks any key still decodes.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * The id comes from the requestGUID key. The dates are parsed into Date through DateSerializer.
 * Status decodes as HolidayStatusNetworkModel, unlike the plain string in HolidayModel.
 */
@Serializable
@ModelName("HolidayNetworkModel")
data class HolidayNetworkModel(
    @SerialName("requestGUID")
    val id: String? = null,

    @Serializable(with = DateSerializer::class)
    val dateStart: Date? = null,

    @Serializable(with = DateSerializer::class)
    val dateEnd: Date? = null,

    val status: HolidayStatusNetworkModel? = null
): ICheckRequiredFields
