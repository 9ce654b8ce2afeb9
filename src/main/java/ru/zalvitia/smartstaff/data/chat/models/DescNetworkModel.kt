/*
 * Serializable wrapper that requires one PublicNetworkModel under the key desc.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class DescNetworkModel(
    val desc: PublicNetworkModel
)
