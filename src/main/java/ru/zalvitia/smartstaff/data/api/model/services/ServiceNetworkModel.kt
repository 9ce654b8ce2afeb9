/*
 * Describes one service entry as decoded from the API with kotlinx.serialization, including its
 * optional parent, product and counts.
 */
package ru.zalvitia.smartstaff.data.api.model.services

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel

/**
 * Under default Json settings, every key except workflow must be present, even for nullable
 * fields, which then accept an explicit null.
 */
@Serializable
data class ServiceNetworkModel(
    @SerialName("workflow")
    val action: WorkflowActionNetworkModel? = null,
    val description: String,
    val orderable: Boolean,
    val isGroup: Boolean,
    val parent: Parent?,
    val iconURL: String?,
    val redirectURL: String?,
    val product: ProductNetworkModel?,
    val count: Count,
    val name: String,
    val id: String
) {
    @Serializable
    data class Parent(
        val id: String,
        val name: String
    )
    @Serializable
    data class Count(
        val active: Int,
        val total: Int
    )
}
