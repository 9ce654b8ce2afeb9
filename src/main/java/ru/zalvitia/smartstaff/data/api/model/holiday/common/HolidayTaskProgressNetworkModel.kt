/*
 * Serializable progress of a holiday task: a status, a title and a subtitle. Each is nullable and
 * defaults to null, so missing JSON keys decode without error. It implements ICheckRequiredFields
 * under the name given in @ModelName.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

@Serializable
@ModelName(value = "HolidayTaskProgressNetworkModel")
data class HolidayTaskProgressNetworkModel(
    val status: HolidayTaskProgressStatusNetworkModel? = null,
    val title: String? = null,
    val subTitle: String? = null,
) : ICheckRequiredFields
