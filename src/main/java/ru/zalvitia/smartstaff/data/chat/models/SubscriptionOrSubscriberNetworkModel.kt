/*
 * Holds one subscription or subscriber record decoded with kotlinx.serialization; JSON keys public
 * and private map to backtick-named properties, and online maps to isOnline.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only acs lacks a default, so input without it fails to decode; other missing fields become null,
 * or false for isOnline.
 */
@Serializable
data class SubscriptionOrSubscriberNetworkModel(
    val user: String?=null,
    val touched: String?=null,
    val acs: SubAcsNetworkModel,
    val read: Int?=null,
    val recv: Int?=null,
    @SerialName("public")
    val `public`: TheCardNetworkModel?=null,
    @SerialName("online")
    val isOnline: Boolean = false,
    val topic: String?=null,
    val seq: Int?=null,
    val seen: SubSeenNetworkModel?=null,
    @SerialName("private")
    val `private`: SubPrivateNetworkModel?=null,
    val lastMessage: DataMessageNetworkModel?=null

)
