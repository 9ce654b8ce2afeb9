/*
 * Serializable model carrying one optional starred flag, left null when absent from decoded input.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class SetDescPrivateMessageNetworkModel(
    val starred: Boolean? = null
)
