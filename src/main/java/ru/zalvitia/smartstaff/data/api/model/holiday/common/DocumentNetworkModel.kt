package ru.zalvitia.smartstaff.data.api.model.holiday.common

import kotlinx.serialization.Serializable

/**
 * A file attached to a holiday task. Every field may be missing in the JSON; DocumentEntity
 * requires all four.
 */
@Serializable
data class DocumentNetworkModel(
    val id: String? = null,
    val url: String? = null,
    val title: String? = null,
    val size: Long? = null
)
