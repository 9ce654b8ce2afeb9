package ru.zalvitia.smartstaff.data.api.model.my_tasks

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

/**
 * Сетевая модель данных автора задачи
 */
@Serializable
@ModelName("AuthorNetworkModel")
data class AuthorNetworkModel(
    val id: String? = null,
    val name: String? = null,
    val imageURL: String? = null
) : ICheckRequiredFields
