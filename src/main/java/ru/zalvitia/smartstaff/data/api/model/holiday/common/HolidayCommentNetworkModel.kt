/*
 * Holds a holiday comment's id, text and author employee as a kotlinx-serializable network model.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

/**
 * Every property defaults to null, so a payload that omits any of these keys still decodes and
 * leaves that property null.
 */
@Serializable
@ModelName("HolidayCommentNetworkModel")
data class HolidayCommentNetworkModel(
    val id: String? = null,
    val text: String? = null,
    val author: EmployeeNetworkModel? = null
) : ICheckRequiredFields
