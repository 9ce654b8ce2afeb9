/*
 * One month's social payments from JSON keys Month and PaymentList; a missing PaymentList decodes
 * as empty.
 */
package ru.zalvitia.smartstaff.data.api.model.payroll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocialPaymentNetworkModel(
    @SerialName("Month") val month: String,
    @SerialName("PaymentList") val payments: List<PaymentNetworkModel> = emptyList(),
)
