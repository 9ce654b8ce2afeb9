/*
 * Network description of a workflow header: optional texts, expansion flags and its actions.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Input lacking expanded, isExpandable or actions fails to decode; missing texts become null.
 */
@Serializable
data class WorkflowHeaderUiComponentNetworkModel(

    // не участвует в сериализации, задаётся отдельно
    @Transient
    var value: Any? = null,

    val expanded: Boolean,
    val isExpandable: Boolean,
    val subtitle: String? = null,
    val title: String? = null,

    val actions: List<WorkflowActionNetworkModel>,
)
