package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

/**
 * Сетевая модель данных документа
 */
@Serializable
@ModelName("DocumentNetworkModel")
data class DocumentNetworkModel(
    val id: String? = null,
    val status: StatusNetworkModel? = null
) : ICheckRequiredFields
