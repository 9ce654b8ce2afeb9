/*
 * Network model of a substitute: an id, an image address and holiday periods, each decoded as a
 * SubstituteHolidayNetworkModel.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

/**
 * The JSON key "imageURL" maps to imageUrl; a missing holidays key gives an empty list rather than
 * null.
 */
@Serializable
@ModelName("SubstituteInfoNetworkModel")
data class SubstituteInfoNetworkModel(

    val id: String? = null,

    @SerialName("imageURL")
    val imageUrl: String? = null,

    val holidays: List<SubstituteHolidayNetworkModel> = emptyList()

): ICheckRequiredFields
