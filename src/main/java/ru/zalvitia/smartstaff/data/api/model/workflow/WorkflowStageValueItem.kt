package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable

/**
 * One entry of a "Stage" component's value: a step of the request with its status, as the holiday
 * task progress shows it.
 */
@Serializable
data class WorkflowStageValueItem(
    val title: String = "",
    val subTitle: String? = null,
    val status: String? = null,
)
