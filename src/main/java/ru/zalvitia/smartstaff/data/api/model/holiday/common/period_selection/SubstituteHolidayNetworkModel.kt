/*
 * Network model of one substitute holiday period, with an optional id, start and end dates, and
 * day count.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection

import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every property defaults to null, so keys missing from the payload decode without error; both
 * dates are read through DateSerializer.
 */
@Serializable
@ModelName("SubstituteHolidayNetworkModel")
data class SubstituteHolidayNetworkModel(

    val id: String? = null,

    @Serializable(with = DateSerializer::class)
    val dateStart: Date? = null,

    @Serializable(with = DateSerializer::class)
    val dateEnd: Date? = null,

    val days: Int? = null

): ICheckRequiredFields
