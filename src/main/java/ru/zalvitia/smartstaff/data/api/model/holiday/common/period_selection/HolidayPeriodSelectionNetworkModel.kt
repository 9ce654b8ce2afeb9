/*
 * Describes a holiday period selection payload decoded with kotlinx.serialization: remaining
 * holidays, calendar year and info, substitution details, current holidays, and current plus
 * previous start and end dates, each date read through DateSerializer.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer
import java.util.Date

/**
 * Every property has a default, so absent JSON keys decode to null, or to an empty list for
 * currentHolidayList; renamed keys such as substitutionInfo and dateStart must match the wire
 * names exactly.
 */
@Serializable
@ModelName("HolidayPeriodSelectionNetworkModel")
data class HolidayPeriodSelectionNetworkModel(
    val holidaysRest: Int? = null,
    val calendarYear: Int? = null,
    val calendarInfo: List<CalendarInfoNetworkModel>? = null,
    @SerialName("substitutionInfo") val substituteInfo: SubstituteInfoNetworkModel? = null,
    val currentHolidayList: List<CurrentHolidayNetworkModel> = emptyList(),
    @SerialName("dateStart")
    @Serializable(with = DateSerializer::class)
    val startDate: Date? = null,
    @SerialName("dateEnd")
    @Serializable(with = DateSerializer::class)
    val endDate: Date? = null,
    @SerialName("oldDateStart")
    @Serializable(with = DateSerializer::class)
    val oldStartDate: Date? = null,
    @SerialName("oldDateEnd")
    @Serializable(with = DateSerializer::class)
    val oldEndDate: Date? = null
) : ICheckRequiredFields
