/*
 * Groups the server's animation entries into two lists of ServerAnimationConfigNetworkModel, read
 * from the JSON keys dayAnimations and nightAnimations.
 */
package ru.zalvitia.smartstaff.data.api.model.welcome

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServerAnimationsConfigNetworkModel(
    @SerialName("dayAnimations")
    val dayAnimationConfigs: List<ServerAnimationConfigNetworkModel>,
    @SerialName("nightAnimations")
    val nightAnimationConfigs: List<ServerAnimationConfigNetworkModel>
)
