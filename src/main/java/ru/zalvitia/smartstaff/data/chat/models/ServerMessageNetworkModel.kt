/*
 * Serializable server message whose five optional sections default to null when absent.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

@Serializable
data class ServerMessageNetworkModel(
    val data: DataMessageNetworkModel? = null,
    val ctrl: CtrlMessageNetworkModel? = null,
    val meta: MetaMessageNetworkModel? = null,
    val pres: PresMessageNetworkModel? = null,
    val info: InfoMessageNetworkModel? = null
){
    /**
     * Uses ctrl's id first, then meta's, and falls back to an empty string when neither section is
     * present.
     */
    val id: String
        get() = ctrl?.id ?: meta?.id ?: ""
}
