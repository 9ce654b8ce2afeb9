/*
 * Holds one document-signing task decoded from JSON, with its id, status, hint, document to sign
 * and button text.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks.document_signing

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

/**
 * Every property defaults to null, so kotlinx.serialization decodes a payload that lacks any of
 * these keys without error.
 */
@ModelName("HolidayOrderSigningTaskNetworkModel")
@Serializable
data class DocumentSigningTaskNetworkModel(
    val id: String? = null,
    val status: DocumentSigningTaskStatusNetworkModel? = null,
    val hint: String? = null,
    val documentToSign: DocumentToSignNetworkModel? = null,
    val textButton: String? = null,
): ICheckRequiredFields
