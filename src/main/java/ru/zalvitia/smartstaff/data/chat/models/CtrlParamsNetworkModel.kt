/*
 * Serializable chat control parameters; every field is nullable and decodes as null when its key
 * is absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class CtrlParamsNetworkModel(
    val user: String? = null,
    val count: Int? = null,
    val url: String? = null,
    val maxFileUploadSize: Int? = null,
)
