/*
 * Serializable card photo whose data, type and ref each default to null when absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class TheCardPhotoNetworkModel(
    val data: String? = null,
    val type: String? = null,
    val ref: String? = null

)
