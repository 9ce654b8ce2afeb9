/*
 * Serializable wrapper whose single public field holds a TheCardNetworkModel.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class PublicNetworkModel(
    val public: TheCardNetworkModel
)
