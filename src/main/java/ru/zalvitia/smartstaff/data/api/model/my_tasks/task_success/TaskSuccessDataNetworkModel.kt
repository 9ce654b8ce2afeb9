/*
 * Models the network payload for a task's success message, mapping the JSON keys
 * successfulTitleText and successfulSubtitleText onto title and subtitle.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks.task_success

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.core.data.api.model_checker.annotations.ModelName

/**
 * Both fields default to null, so decoding still succeeds when either key is absent.
 */
@Serializable
@ModelName("TaskSuccessDataNetworkModel")
data class TaskSuccessDataNetworkModel(
    @SerialName("successfulTitleText")
    val title: String? = null,
    @SerialName("successfulSubtitleText")
    val subtitle: String? = null,
) : ICheckRequiredFields
