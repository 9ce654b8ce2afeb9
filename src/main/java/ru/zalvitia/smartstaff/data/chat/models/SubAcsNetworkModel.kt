/*
 * Serializable access record whose three strings all default to the same value when omitted.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class SubAcsNetworkModel(
    val want: String = "JRWPA", //JRWPA
    val given: String = "JRWPA",
    val mode: String = "JRWPA",
)
