/*
 * Holds one holiday period decoded from network data with kotlinx.serialization: ids, start and
 * end dates and a day count.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection

import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Each property is nullable and defaults to null, so a JSON object missing any key still decodes.
 * The dates use DateSerializer because kotlinx.serialization has no built-in serializer for
 * java.util.Date.
 */
@Serializable
@ModelName("CurrentHolidayNetworkModel")
data class CurrentHolidayNetworkModel(
    val id: String? = null,
    val taskId: String? = null,
    @Serializable(with = DateSerializer::class)
    val dateStart: Date? = null,
    @Serializable(with = DateSerializer::class)
    val dateEnd: Date? = null,
    val days: Int? = null,
    val substitutionId: String? = null
): ICheckRequiredFields
