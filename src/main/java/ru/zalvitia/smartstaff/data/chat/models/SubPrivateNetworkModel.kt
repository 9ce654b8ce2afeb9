/*
 * Serializable model holding one optional starred flag, which is null when the key is missing.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class SubPrivateNetworkModel(
    val starred: Boolean? = null
)
