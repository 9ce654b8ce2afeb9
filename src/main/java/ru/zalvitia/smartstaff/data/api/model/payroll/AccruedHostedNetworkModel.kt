/*
 * Holds one accrued payroll charge decoded by kotlinx.serialization from JSON keys such as summ;
 * only period is required, and other missing keys decode as an empty string or zero.
 */
package ru.zalvitia.smartstaff.data.api.model.payroll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccruedHostedNetworkModel(
    @SerialName("period") val date: String,
    @SerialName("chargeContent") val content: String = "",
    @SerialName("groupCharges") val group: String = "",
    @SerialName("summ") val amount: Float = 0f,
    @SerialName("persNumber") val personnelNumber: String = "",
) {
}
