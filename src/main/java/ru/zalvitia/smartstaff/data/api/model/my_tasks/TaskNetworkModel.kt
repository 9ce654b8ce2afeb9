/*
 * Holds one task as decoded from JSON by kotlinx.serialization. Every property is nullable and
 * defaults to null, so a missing key decodes to null instead of failing. Nested objects decode
 * into their own network models. Implementing ICheckRequiredFields, with the ModelName label, lets
 * the task go through the required-field check.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

/**
 * The JSON key "done" fills isDone, and the other keys match the property names. Both dates are
 * parsed with DateSerializer.
 */
@Serializable
@ModelName("TaskNetworkModel")
data class TaskNetworkModel(
    val id: String? = null,
    @Serializable(with = DateSerializer::class)
    val date: Date? = null,
    val number: String? = null,
    @SerialName("done")
    val isDone: Boolean? = null,
    val title: String? = null,
    val subtitle: String? = null,
    @Serializable(with = DateSerializer::class)
    val deadline: Date? = null,
    val isCritical: Boolean? = null,
    val author: AuthorNetworkModel? = null,
    val type: TypeNetworkModel? = null,
    val baseType: BaseTypeNetworkModel? = null,
    val stage: StageNetworkModel? = null,
    val status: StatusNetworkModel? = null,
    val image: ImageNetworkModel? = null,
    val document: DocumentNetworkModel? = null,
    val deeplinkUrl: String? = null,
) : ICheckRequiredFields
