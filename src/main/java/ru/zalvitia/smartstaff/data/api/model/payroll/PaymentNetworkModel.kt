/*
 * Holds one named payment amount decoded from JSON; a missing NamePayment or ValuePayment becomes
 * an empty string or zero.
 */
package ru.zalvitia.smartstaff.data.api.model.payroll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentNetworkModel(
    @SerialName("NamePayment") val name: String = "",
    @SerialName("ValuePayment") val value: Float = 0f,
)
