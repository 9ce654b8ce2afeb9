/*
 * Serializable stage record with an optional id and name; null defaults let decoding succeed when
 * either key is absent.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

@Serializable
@ModelName("StageNetworkModel")
data class StageNetworkModel(
    val id: String? = null,
    val name: String? = null,
): ICheckRequiredFields
