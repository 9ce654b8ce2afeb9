/*
 * Decoded payroll response with three lists, each left empty when its JSON key is absent.
 */
package ru.zalvitia.smartstaff.data.api.model.payroll

import kotlinx.serialization.Serializable

@Serializable
data class PayrollNetworkModel(
    val accruedHosted: List<AccruedHostedNetworkModel> = emptyList(),
    val timeSheet: List<TimeSheetNetworkModel> = emptyList(),
    val socialPayment: List<SocialPaymentNetworkModel> = emptyList(),
)
