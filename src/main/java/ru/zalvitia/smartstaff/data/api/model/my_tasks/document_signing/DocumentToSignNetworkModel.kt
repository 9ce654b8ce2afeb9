/*
 * Carries a document's id, url and title, decoded by kotlinx serialization from network payloads.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks.document_signing

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

@Serializable
@ModelName("DocumentToSignNetworkModel")
data class DocumentToSignNetworkModel(
    val id: String? = null,
    val url: String? = null,
    val title: String? = null,
) : ICheckRequiredFields
