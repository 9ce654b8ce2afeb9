/*
 * Holds one holiday interval as decoded from a serialized payload: an id, start and end dates, a
 * day count and a type name, each nullable and defaulting to null when its key is absent.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.agreement

import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.BigDecimalSerializer
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer
import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Dates and days use custom serializers; days is a BigDecimal, so fractional counts such as 0.5
 * keep their exact value.
 */
@Serializable
@ModelName("HolidayIntervalNetworkModel")
data class HolidayIntervalNetworkModel(
    val id: String? = null,
    val dateStart: @Serializable(DateSerializer::class) Date? = null,
    val dateEnd: @Serializable(DateSerializer::class) Date? = null,
    val days: @Serializable(BigDecimalSerializer::class) BigDecimal? = null,
    val typeName: String? = null,
) : ICheckRequiredFields
