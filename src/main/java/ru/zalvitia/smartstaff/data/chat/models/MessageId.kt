/*
 * Serializable wrapper for an optional string id that defaults to null when the key is absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageId(val id: String? = null)
