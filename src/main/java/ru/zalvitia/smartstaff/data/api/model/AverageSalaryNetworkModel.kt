/*
 * JSON model mapping keys sdz and summSdz to two floats, each zero when absent.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AverageSalaryNetworkModel(
    @SerialName("sdz") val monthSalary: Float = 0f,
    @SerialName("summSdz") val daySalary: Float = 0f
)
