/*
 * Serializable holder of three optional integer bounds: since, before and limit.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so callers can set any subset of them.
 */
@Serializable
data class GetDelMessageNetworkModel(
    val since: Int? = null,  // id first
    val before: Int? = null, // last before
    val limit: Int? = null,
)
