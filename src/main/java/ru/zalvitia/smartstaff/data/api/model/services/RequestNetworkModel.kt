/*
 * Describes a service request as decoded from the API with kotlinx.serialization, including nested
 * status, service and result records, plus an extension that checks whether the request counts as
 * active.
 */
package ru.zalvitia.smartstaff.data.api.model.services

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowActionNetworkModel
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestsStatus

@Serializable
data class RequestNetworkModel(
    val id: String,
    val number: String,
    @Serializable(with = DateSerializer::class)
    val date: Date,
    val description: String,
    val status: Status,
    val service: Service,
    val viewed: Boolean,
    val result: Result?,
    val workflow: WorkflowActionNetworkModel? = null,
    val product: ProductNetworkModel? = null
) {

    @Serializable
    data class Status(val name: String, val id: String)

    @Serializable
    data class Service(val name: String, val id: String, @SerialName("iconURL") val icon: String? = null)

    @Serializable
    data class Result(@Serializable(with = DateSerializer::class) val date: Date, val text: String)

    companion object {

        /**
         * Converts the raw status with RequestsStatus.from and tests for the Active case.
         */
        fun RequestNetworkModel.isActive() =
            RequestsStatus.from(status) is RequestsStatus.Active

    }
}
