/*
 * Serializable image reference whose url and assetName default to null, so either key may be
 * missing from input.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields

@Serializable
data class ImageNetworkModel(
    val url: String? = null,
    val assetName: String? = null
): ICheckRequiredFields
