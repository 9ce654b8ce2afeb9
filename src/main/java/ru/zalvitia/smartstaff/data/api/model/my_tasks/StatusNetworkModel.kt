/*
 * Serializable status record whose id, name and type default to null when absent;
 * StatusTypeNetworkModel must itself be serializable.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

@Serializable
@ModelName("StatusNetworkModel")
data class StatusNetworkModel(
    val id: String? = null,
    val name: String? = null,
    val type: StatusTypeNetworkModel? = null
): ICheckRequiredFields
