/*
 * Holds one month's calendar data as a kotlinx.serialization model: nullable counts, a float total
 * and three date lists.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common.period_selection

import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * Every property defaults to null, so decoding a payload that lacks any key leaves that property
 * null instead of failing, and each list element goes through DateSerializer.
 */
@Serializable
@ModelName("CalendarInfoNetworkModel")
data class CalendarInfoNetworkModel(
    val monthOrder: Int? = null,
    /**
     * Количество рабочих дней
     */
    val workDays: Int? = null,
    val summSdz: Float? = null,
    val redDays: List<@Serializable(with = DateSerializer::class)Date>? = null,
    val unavailableDays: List<@Serializable(with = DateSerializer::class)Date>? = null,
    val weekend: List<@Serializable(with = DateSerializer::class)Date>? = null,
) : ICheckRequiredFields
