/*
 * Serializable holder for an optional card read from the key "public", which is null when that key
 * is missing.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MetaDescNetworkModel(
    @SerialName(value = "public")
    val public: TheCardNetworkModel? = null
)
