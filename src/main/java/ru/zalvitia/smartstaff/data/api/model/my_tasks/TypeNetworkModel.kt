/*
 * Serializable id-and-name pair whose fields both default to null, so JSON lacking either key
 * still decodes and leaves that field null.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

@ModelName("TypeNetworkModel")
@Serializable
data class TypeNetworkModel(
    val id: String? = null,
    val name: String? = null,
): ICheckRequiredFields
